package com.ralretra.core.plugin.provider;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Content;

import java.util.Collection;

/**
 * Repository-side operations a content provider calls to keep its contents in step. Contents are
 * addressed by provider name plus the content url.
 */
public interface ContentProviderFacade {

	/**
	 * Checks whether a content actually does exist for a given provider.
	 * 
	 * @param providerName name of the provider that synchronization will be performed on
	 * @param contentUrl url of the content
	 * 
	 * @return true if the content exists
	 */
	public boolean isExistingContent(final String providerName, final String contentUrl) throws RalreTraException;

	/**
	 * Adds a new content for a provider.
	 * 
	 * @param content content to be added
	 */
	public void addContent(Content content) throws RalreTraException;

	/**
	 * Updates (or adds, if the content does not exist) a content for a provider.
	 * 
	 * @param content content to be updated or added
	 */
	public void updateContent(Content content) throws RalreTraException;

	/**
	 * Deletes a content from the repository and its related stores.
	 * 
	 * @param providerName name of the provider that synchronization will be performed on
	 * @param contentUrl url of the deleted content
	 */
	public void removeContent(final String providerName, final String contentUrl) throws RalreTraException;

	/**
	 * Returns all existing contents for a provider.
	 * 
	 * @return all existing contents for a provider
	 * @param providerName name of the provider that synchronization will be performed on
	 * 
	 */
	public Collection<Content> getExistingContents(String providerName) throws RalreTraException;

	/**
	 * Get an existing content
	 * 
	 * @param providerName name of the provider that synchronization will be performed on
	 * @param contentUrl is a String that refers to the passed content.
	 */
	public Content getExistingContent(String providerName, String contentUrl) throws RalreTraException;
}
