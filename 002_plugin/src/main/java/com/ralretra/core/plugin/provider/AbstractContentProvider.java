package com.ralretra.core.plugin.provider;

import com.ralretra.core.event.Event;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Parameter;
import com.ralretra.core.plugin.AbstractPlugin;

import java.io.InputStream;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Template class for synchronization and system maintenance, which must be provided by every content provider.
 * <p>
 * A <strong>contentProvider</strong> takes care of {@link #doSynchronization() synchronization} and
 * {@link #doHousekeeping() housekeeping} jobs.
 * <p>
 * Additionally this class provides a variety of {@linkplain #addContent(Content) access methods} which -- when called by a
 * class extending it -- will pass the provided data to the {@linkplain ContentProviderFacade facade}.
 */
public abstract class AbstractContentProvider extends AbstractPlugin implements ContentProvider {

	private static Logger LOGGER = Logger.getLogger(AbstractContentProvider.class);

	/**
	 * Returns the names of the actions available for the given content.
	 *
	 * @param content the {@link Content} to get the actions for
	 * @return a collection of action names
	 */
	public abstract Collection<String> getActions(Content content);

	/**
	 * Creates a {@link Content} for the given URL.
	 *
	 * @param contentUrl the URL of the Content to be created
	 * @return the created Content
	 * @see #getExistingContent(String)
	 * @see #getExistingContents()
	 */
	public abstract Content createContent(String contentUrl);

	/**
	 * Builds a Content from a raw stream rather than a URL; the counterpart of
	 * createContent(String).
	 */
	public abstract Content createContent(InputStream inputStream);

	/**
	 * Runs the named action on the given content; the names offered for a content come from
	 * getActions(Content).
	 */
	public abstract void performAction(String actionName, Collection<Parameter> parameters, Content content);


	/**
	 * Only writes two debug lines; the event is not passed on anywhere, so subclasses relying on
	 * delivery must override this.
	 */
	protected void fireEvent(Event event) {
		LOGGER.debug("fireEvent(Event event=" + event + ") - start");
		LOGGER.debug("fireEvent(Event event=" + event + ") - end");
	}

	/**
	 * Looks the provider up by name through the plugin manager, so one provider can reach another
	 * registered one.
	 */
	protected ContentProvider getContentProvider(String contentProviderName) {
		return pluginHelper.getPluginManager().getContentProvider(contentProviderName);
	}

	/**
	 * This method is called to update existing {@link Content} and/or to create new {@link Content}.
	 *
	 * @see Content
	 **/
	@Override
	public abstract void doSynchronization();

	/**
	 * This method should be used to perform system maintenance tasks that are not related to the synchronized contents of the
	 * content provider, for example the deletion of files which are no longer used.
	 */
	@Override
	public abstract void doHousekeeping();

	/**
	 * Is this Content already in the Repository (= existing)?
	 * <p>
	 * This implementation takes the plugin-configuration by calling {@link #getName()}
	 *
	 * @return boolean
	 */
	protected boolean isExistingContent(String contentUrl) throws RalreTraException {
		// Uses this instance's name as the provider id, so only content this provider registered
		// is matched.
		return isExistingContent(getName(), contentUrl);
	}


	/**
	 * Get the current contents of this plugin from the repository.
	 * <p>
	 * This implementation takes the plugin-configuration by calling {@link #getName()}
	 *
	 * @return a collection of {@link Content}
	 */
	protected Collection<Content> getExistingContents() throws RalreTraException {
		// Scoped to getName(); content stored under another provider name is not returned.
		return getExistingContents(getName());
	}



	/**
	 * This returns the content of the Repository with the given Url.
	 * <p>
	 * This implementation takes the plugin-configuration by calling {@link #getName()}
	 *
	 * @return a {@link Content} or <code>null</code>, if there is no {@link Content} with the given Url
	 */
	protected Content getExistingContent(String contentUrl) throws RalreTraException {
		// The repository lookup takes the URL first and the provider second, the reverse of this
		// method's parameters.
		return getExistingContent(getName(), contentUrl);
	}


	/**
	 * Informs the system that there is new Content.
	 *
	 * @param newContent a single Content-object to be added
	 */
	protected void addContent(Content newContent) throws RalreTraException {
		// The provider is overwritten with getName() before handing over, so a caller cannot add
		// content on behalf of another provider.
		newContent.setProvider(getName());
		pluginHelper.getContentProviderFacade()
				.addContent(newContent);
	}



	/**
	 * Informs the system that there is an updated Content available.
	 * <p>
	 * This implementation takes the plugin-configuration by calling {@link #getName()}
	 *
	 * @param newContent a single Content-object to be updated
	 */
	protected void updateContent(Content newContent) throws RalreTraException {
		// Same overwrite as in addContent; the facade then requires an existing entry under this
		// name and URL or throws.
		newContent.setProvider(getName());
		pluginHelper.getContentProviderFacade()
				.updateContent(newContent);
	}

	/**
	 * Inform the system that a Content was deleted / is not existing anymore.
	 * <p>
	 * This implementation takes the plugin-configuration by calling {@link #getName()}
	 *
	 * @param contentUrl the URL identifying the 'handle' of the Content which should be removed
	 */
	protected void removeContent(String contentUrl) throws RalreTraException {
		// Deletion is keyed by this provider's name plus the URL; the facade skips it silently
		// when the licence is expired.
		pluginHelper.getContentProviderFacade()
				.removeContent(getName(), contentUrl);
	}

	/**
	 * Removes all Documents of the plugin from the repository
	 */
	@Override
	public void preRemoveInstance() {
		// Logged before the null check, so a null name still shows up in the message as "null".
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Removing all Content for " + name + " from Repository/Index");
		}
		// Without a name the provider's contents cannot be selected, so nothing is removed.
		if (null != name) {
			try {
				Collection<Content> contents = pluginHelper.getRepositoryReader()
						.getContentByProvider(name, false);
				for (Content c : contents) {
					// A failure on one content is logged and the loop goes on, so one bad entry
					// does not stop the rest from being removed.
					try {
						pluginHelper.getContentProviderFacade()
								.removeContent(c.getProvider(), c.getContentUrl());
					} catch (RalreTraException e) {
						LOGGER.error("Could not delete content: " + c.getContentId());
					}
				}
			} catch (RalreTraException e) {
				LOGGER.error(String.format("Failed to remove the contents of the plugin instance '%s'.", name));
			}
		} else {
			LOGGER.error("Could not remove Content-objects for plugin-configuration '" + name + "'.");
		}
		// Logged on every path, including after errors or a null name.
		LOGGER.info("Removed all Content-objects for '" + name + "' from Repository.");
	}

	/**
	 * This returns the content of the Repository with the given Url.
	 *
	 * @return a {@link Content} or <code>null</code>, if there is no {@link Content} with the given Url
	 * @see Content
	 */
	protected Content getExistingContent(String contentProviderName, String contentUrl) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			// Only the provider name reaches the message; the format has one placeholder, so
			// contentUrl is not printed.
			LOGGER.debug(String.format("executing getExistingContent(%s)", contentProviderName, contentUrl));
		}
		// Argument order here is URL, then provider name.
		return pluginHelper.getRepositoryReader()
				.getContent(contentUrl, contentProviderName);
	}

	/**
	 * get the existing content for a given content provider name.
	 *
	 * @return a list of {@link Content}
	 */
	protected Collection<Content> getExistingContents(String contentProviderName) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getExistingContents(%s)", contentProviderName));
		}
		return pluginHelper.getRepositoryReader()
				.getContentByProvider(contentProviderName, false);
	}

	/**
	 * Checks whether the repository contains a content with the given provider and Url.
	 *
	 * @param contentProviderName the name of the content provider
	 * @param contentUrl the URL of the content
	 * @return <code>true</code> if the content exists
	 */
	protected boolean isExistingContent(String contentProviderName, String contentUrl) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing isExistingContent(%s, %s)", contentProviderName, contentUrl));
		}
		// contains takes the URL first and the provider name second.
		return pluginHelper.getRepositoryReader()
				.contains(contentUrl, contentProviderName);
	}

}
