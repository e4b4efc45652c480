package com.ralretra.core.plugin.provider;

import com.ralretra.core.model.Content;
import com.ralretra.core.model.Parameter;
import com.ralretra.core.plugin.Plugin;

import java.io.InputStream;
import java.util.Collection;

/**
 * A content provider is responsible for adding, updating and removing content to the repository. Typically, the
 * provider operates in a specific scope, e.g. a folder of a local file system, or an entire source code repository.
 * 
 */
public interface ContentProvider extends Plugin {

	/**
	 * Retrieves all supported actions for the given content.
	 * 
	 * @param content content for which supported actions are to be retrieved
	 * @return collection of supported actions
	 */
	public Collection<String> getActions(Content content);

	/**
	 * Creates a new content item with the given id.
	 * 
	 * @param id content id
	 * @return new content item
	 */
	public Content createContent(String id);

	/**
	 * Creates a new content item via uploaded InputStream.
	 * 
	 * @param in the uploaded InputStream
	 * @return new content item
	 */
	public Content createContent(InputStream in);

	/**
	 * Performs the given action for the given content.
	 * 
	 * @param action action to be performed
	 * @param parameters parameters of the action
	 * @param content content on which the action is to be performed
	 */
	public void performAction(String action, Collection<Parameter> parameters, Content content);

	/**
	 * Retrieves the binary data of the given content.
	 * 
	 * @param content content item
	 * @return binary data of the content
	 */
	public byte[] getBinaryData(Content content);

	/**
	 * Performs synchronization of the contents of the repository with the contents of the provider.
	 */
	public void doSynchronization();

	/**
	 * Performs housekeeping of the contents of the repository belonging to the provider.
	 */
	public void doHousekeeping();
}
