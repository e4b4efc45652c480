package com.ralretra.core.plugin.provider;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Content;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.repository.RepositoryJob;
import com.ralretra.core.repository.RepositoryReader;
import com.ralretra.core.repository.RepositoryTaskStarter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * This Facade allows plugins to perform modifying repository-actions on {@link Content} objects. Accessing these functionalities
 * through a facade enables additional processing steps while working on repository-actions, for example validating the existence
 * of a referenced ContentProvider-object.
 */
public class ContentProviderFacadeImpl implements ContentProviderFacade, Serializable {

	/**
	 * Prefix for the fatal log messages in isValidContentProvider.
	 */
	private static final String PLUGIN = "Plugin ";

	private static final Logger LOGGER = Logger.getLogger(ContentProviderFacadeImpl.class);

	/** The default serial Version Id */
	private static final long serialVersionUID = 612399271186131473L;

	/**
	 * The {@link ServiceLocator} gives access to the repository, the configuration and the repository task starter.
	 */
	private ServiceLocator serviceLocator;



	/**
	 * Returns the ServiceLocator, obtaining it from the {@link ServiceLocatorFactory} if none was set.
	 *
	 * @return a ServiceLocator
	 */
	public ServiceLocator getServiceLocator() {
		// Resolved lazily so an injected locator wins and a deserialized instance can still reach
		// one through the factory.
		if (this.serviceLocator == null) {
			this.serviceLocator = ServiceLocatorFactory.getServiceLocator();
		}
		return this.serviceLocator;
	}

	public void setServiceLocator(ServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	/**
	 * Delivers the {@link RepositoryReader} of the ServiceLocator.
	 *
	 * @return the {@link RepositoryReader}
	 */
	private RepositoryReader getRepository() {
		return getServiceLocator().getRepositoryReader();
	}

	/**
	 * Calls the validation method of the {@link Content}-class and all of its contained {@link Attribute}-classes, to avoid validation errors on further
	 * processing.
	 *
	 * @param content content to validate
	 * @throws RalreTraException if the validation was not successful
	 */
	private void validateContentObject(Content content) throws RalreTraException {
		// Content is validated first, then each attribute; the first failure throws and no
		// repository job is started.
		content.validateContentObject();
		Collection<Attribute> attributes = content.getAttributes();
		// getAttributes() is not null-checked here, unlike in attachAttributes.
		for (Attribute attribute : attributes) {
			attribute.validateAttributeObject();
		}
	}

	/**
	 * Removes all attributes of the provided {@link Content} and adds them again via {@link Content#addAttribute(Attribute)}.
	 *
	 * @param content the content whose attributes should be attached
	 */
	private void attachAttributes(Content content) {
		if (content.getAttributes() != null) {
			// Copies the attributes before clearing, since clearing the live collection would
			// otherwise empty the list being re-added.
			Collection<Attribute> attributes = new ArrayList<>();
			attributes.addAll(content.getAttributes());
			content.getAttributes()
					.clear();
			for (Attribute attribute : attributes) {
				// Re-adding through addAttribute lets Content apply its own handling to each
				// attribute instead of keeping raw entries.
				content.addAttribute(attribute);
			}
		}
	}

	private RepositoryTaskStarter getRepositoryTaskStarter() {
		return getServiceLocator().getRepositoryTaskStarter();
	}

	/**
	 * Starts a repository job deleting the content with the given provider and Url.
	 *
	 * @param providerName the Content-provider's name
	 * @param contentUrl the URL of the content to delete
	 */
	@Override
	public void removeContent(String providerName, String contentUrl) throws RalreTraException {
		// With an expired licence the delete is skipped without an error, so callers cannot tell
		// it did not happen.
		if (isActiveLicence()) {
			// The content is looked up again here; if it is absent, a job is still started with
			// whatever getContent returned.
			Content content = getRepository().getContent(contentUrl, providerName);
			RepositoryJob job = new RepositoryJob(content, RepositoryJob.RepositoryJobType.DELETE);
			getRepositoryTaskStarter().startTask(job);
		}
	}

	/**
	 * Returns the Repository Content matching this provider.
	 *
	 * @param providerName the Content-provider's name
	 * @return a collection of Content-objects from the given provider
	 */
	public Collection<Content> getExistingContents(String providerName) throws RalreTraException {
		return getRepository().getContentByProvider(providerName, false);
	}

	public boolean isExistingContent(String providerName, String contentUrl) throws RalreTraException {
		return getRepository().contains(contentUrl, providerName);
	}

	/**
	 * Checks the Licence!
	 *
	 * @return isActiveLicence
	 */
	private boolean isActiveLicence() {
		// Read from the active configuration on each call, so an expiry takes effect without
		// restarting.
		if (getServiceLocator().getConfigurationManager()
				.getActiveConfiguration().getProductInfo().isExpired()) {
			LOGGER.fatal("LICENCE EXPIRED: Could not perform the requested operation!");
			return false;
		}
		return true;
	}

	/**
	 * A provider counts as valid only if its configuration exists and is active; both other cases
	 * log fatal and give false.
	 */
	private boolean isValidContentProvider(String contentProviderName) {
		boolean isValid = false;
		PluginConfiguration<? extends Plugin> contentProviderConfig = getServiceLocator().getConfigurationManager()
				.getActiveConfiguration()
				.getPluginConfiguration(contentProviderName);
		if (contentProviderConfig != null) {
			if (contentProviderConfig.isActive()) {
				isValid = true;
			} else {
				LOGGER.fatal(PLUGIN + contentProviderName + " is not active. Can't add or update content of an inactive ContentProvider");
				isValid = false;
			}
		} else {
			LOGGER.fatal(PLUGIN + contentProviderName + " not found. Can't add or update content of an non-existing ContentProvider");
			isValid = false;

		}

		return isValid;

	}

	/**
	 * This returns the content of the Repository with the given Url.
	 *
	 * @return a {@link Content} or <code>null</code>, if there is no {@link Content} with the given Url
	 */
	public Content getExistingContent(String providerName, String contentUrl) throws RalreTraException {
		return getRepository().getContent(contentUrl, providerName);
	}

	/**
	 * Informs the system that there is new Content.
	 *
	 * @param content a single Content-object to be added
	 */
	@Override
	public void addContent(Content content) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("addContent(Content) - start - content: " + (null != content ? content.toString() : "null"));
		}
		// Licence and provider are checked before content is touched; if either fails, the method
		// returns without throwing or adding.
		if (isActiveLicence() && isValidContentProvider(content.getProvider())) {
			// Adding requires that no entry with this URL and provider exists yet; a duplicate
			// throws instead of overwriting.
			if (getRepository().getContent(content.getContentUrl(), content.getProvider()) == null) {
				attachAttributes(content);

				/*
				 * Performing validation tests on the Content-object.
				 */
				validateContentObject(content);

				/*
				 * Create a new repository job to add the Content to the repository and start the job
				 */
				RepositoryJob job = new RepositoryJob(content, RepositoryJob.RepositoryJobType.ADD);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(String.format("addContent(Content) - executing new RepositoryJob (%s) by a RepositoryTaskStarter.", job));
				}
				// The job runs through the task starter, so the content may not yet be in the
				// repository when this returns.
				getRepositoryTaskStarter().startTask(job);
			} else {
				throw new RalreTraException(String.format("Unable to add content. There is already a content object with provider '%s' and url '%s' present in the repository.",content.getProvider(), content.getContentUrl()));
			}
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("addContent(Content) - end");
		}
	}



	/**
	 * Informs the system that there is an updated Content available.
	 *
	 * @param content a single Content-object to be updated
	 */
	@Override
	public void updateContent(Content content) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("updateContent(Content) - start - content: " + (null != content ? content.toString() : "null"));
		}
		// As in addContent, an expired licence or an invalid provider makes the update a silent
		// no-op.
		if (isActiveLicence() && isValidContentProvider(content.getProvider())) {
			// An update needs an existing entry; new content must go through addContent.
			if (getRepository().getContent(content.getContentUrl(), content.getProvider()) == null) {
				throw new RalreTraException(String.format("Unable to update content. There is no content object with provider '%s' and url '%s' present in the repository.",content.getProvider(), content.getContentUrl()));
			}
			attachAttributes(content);
			validateContentObject(content);

			/*
			 * Create a new repository job to update the Content to the repository and start the job
			 */
			RepositoryJob job = new RepositoryJob(content, RepositoryJob.RepositoryJobType.UPDATE);
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug(String.format("updateContent(Content) - executing new RepositoryJob (%s) by a RepositoryTaskStarter.", job));
					}
			getRepositoryTaskStarter().startTask(job);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("updateContent(Content) - end");
		}
	}

}
