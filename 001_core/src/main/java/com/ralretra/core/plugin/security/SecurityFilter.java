package com.ralretra.core.plugin.security;

import com.ralretra.core.model.Content;
import com.ralretra.core.model.Result;
import com.ralretra.core.plugin.Plugin;

import java.util.Collection;

/**
 * Plugin deciding what a user may read or do with the content of the providers it manages. Note
 * that canRead and canExecuteAction take the user id before the provider name, while their javadoc
 * lists the parameters in the other order.
 */
public interface SecurityFilter extends Plugin {

	/**
	 * Checks whether the given user is allowed to read a specific instance of content provided by a provider that is
	 * managed by this filter.
	 * 
	 * @param providerName name of the provider to which the content belongs
	 * @param userId name or id of the user
	 * @param contentId id of the content
	 * @return <code>true</code> if the user is allowed to read the specified content<br/>
	 *         <code>false</code> if the user is not allowed to read the specified content
	 * @throws RalreTraSecurityException if a violation of security policies in the underlying system has occurred
	 */
	public boolean canRead(String userId, String providerName, long contentId) throws RalreTraSecurityException;

	/**
	 * Checks whether the given user is allowed to perform a specific action for a given instance of content provided by a
	 * provider that is managed by this filter.
	 * 
	 * @param providerName name of the provider to which the content belongs
	 * @param userId name or id of the user
	 * @param actionId id of the action to be performed
	 * @param contentId id of the content
	 * @return <code>true</code> if the user is allowed to perform the specified action for the content<br/>
	 *         <code>false</code> if the user is not allowed to perform the specified action for for the content
	 * @throws RalreTraSecurityException if a violation of security policies in the underlying system has occurred
	 */
	public boolean canExecuteAction(String userId, String providerName, String actionId, long contentId) throws RalreTraSecurityException;

	/**
	 * Filters the content to only include content items that the given user is allowed to read.<br/>
	 * <br/>
	 * Implementations must guarantee that the order of the collection does not change. This means, if a content item
	 * <code>a</code> is before a content item <code>b</code> in the unfiltered collection, then the content item
	 * <code>a</code> needs to be before the content item <code>b</code> in the filtered result set as well.
	 * 
	 * @param providerName name of the provider to which the content belongs
	 * @param userId name or id of the user
	 * @param content unfiltered collection of content
	 * @return filtered collection of content <br/>
	 *         <code>null</code> if the operation is not supported for the given provider (i.e. the filter does not
	 *         manage the provider)
	 * @throws RalreTraSecurityException if a violation of security policies in the underlying system has occurred
	 */
	public Collection<Content> filterReadableContent(String userId, String providerName, Collection<Content> content)
			throws RalreTraSecurityException;

	/**
	 * Filters an result to only include content that the given user is allowed to read.
	 * 
	 * @param providerName name of the provider to which the result content belongs
	 * @param userId name or id of the user
	 * @param result unfiltered result
	 * @return filtered result <br/>
	 *         <code>null</code> if the operation is not supported for the given provider (i.e. the filter does not
	 *         manage the provider)
	 * @throws RalreTraSecurityException if a violation of security policies in the underlying system has occurred
	 */
	public Collection<Result> filterReadableResult(String userId, String providerName, Collection<Result> result)
			throws RalreTraSecurityException;
}
