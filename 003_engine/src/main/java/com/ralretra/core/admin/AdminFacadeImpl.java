/*
 * Carries out the administration calls by fetching the service locator on every call and passing
 * each request to the service it names, keeping no state besides the password file. The password
 * is checked and replaced through a salted PBKDF2 hash in the home folder; a licence must pass
 * isValidLicence before it is stored in the active configuration. Configurations are read by name
 * and narrowed to the asked type; changes go to the plugin manager. Content maintenance walks the
 * repository, handing each content to the provider facade for removal or to the analyzer starter
 * as an update job.
 */
package com.ralretra.core.admin;

import com.ralretra.core.analyzer.AnalyzerTaskStarter;
import com.ralretra.core.analyzer.ContentAnalyzerJob;
import com.ralretra.core.config.Configuration;
import com.ralretra.core.config.ProductInfo;
import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.EventListenerConfiguration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.config.plugin.PostCallHookConfiguration;
import com.ralretra.core.config.plugin.PreCallHookConfiguration;
import com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration;
import com.ralretra.core.db.ConfigurationManager;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Content;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.provider.ContentProviderFacade;
import com.ralretra.core.repository.RepositoryReader;
import com.ralretra.core.util.LocationUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.log4j.Logger;

/**
 * The {@link AdminFacade} of the engine. It serves one tenant, the active configuration, so every
 * tenantId is accepted as given. Plugins and plugin configurations are handled by the
 * {@link PluginManager}, so that its jobs, hooks and status handling run; a configuration id is the
 * configuration's name. Contents are read through the {@link RepositoryReader}, removed through the
 * {@link ContentProviderFacade} and reanalysed through the {@link AnalyzerTaskStarter}.
 */
public class AdminFacadeImpl implements AdminFacade {

	private static final Logger LOGGER = Logger.getLogger(AdminFacadeImpl.class);

	/** File in the home folder that holds the salt and the hash of the system password */
	private static final String PASSWORD_FILE = "admin.password";

	/**
	 * Stored hashes are bound to these values: isValidPassword rehashes with the current
	 * algorithm, iteration count and key length, and the file holds only salt and hash, so
	 * changing any of them makes every stored password fail until it is set again.
	 */
	private static final String PASSWORD_ALGORITHM = "PBKDF2WithHmacSHA256";
	private static final int PASSWORD_ITERATIONS = 65536;
	/**
	 * The key length is in bits, so each hash is 32 bytes; the 16-byte salt and the hash encode to
	 * 24 and 44 Base64 characters.
	 */
	private static final int PASSWORD_KEY_LENGTH = 256;
	private static final int SALT_LENGTH = 16;

	private ServiceLocator getServiceLocator() {
		return ServiceLocatorFactory.getServiceLocator();
	}

	private PluginManager getPluginManager() {
		return getServiceLocator().getPluginManager();
	}

	private ConfigurationManager getConfigurationManager() {
		return getServiceLocator().getConfigurationManager();
	}

	private Configuration getActiveConfiguration() {
		// Every use of the active configuration asks the configuration manager again, so a change
		// of the active configuration is seen on the next call.
		return getConfigurationManager().getActiveConfiguration();
	}

	/**
	 * @return the plugin configuration of the active configuration with the given name, or null if
	 *         there is none of the given type
	 */
	private <T> T getPluginConfiguration(String name, Class<T> type) {
		// isInstance is false for null, so both an unknown name and a configuration of another
		// kind give null; asking for a content provider configuration by the name of a pre-call
		// hook configuration answers null.
		PluginConfiguration<? extends Plugin> configuration = getActiveConfiguration().getPluginConfiguration(name);
		return type.isInstance(configuration) ? type.cast(configuration) : null;
	}

	// ===========================================================
	// password
	// ===========================================================

	/**
	 * The password is kept as a random salt and its PBKDF2 hash in a file of the home folder; no
	 * password is valid before one is set.
	 */
	public boolean isValidPassword(String password) throws RalreTraException {
		File file = new File(LocationUtil.getHomeLocation(), PASSWORD_FILE);
		// Without the file no password has ever been set, and every password, including an empty
		// one, is refused.
		if (!file.exists()) {
			return false;
		}
		try {
			// The file holds salt and hash in Base64 joined by a colon; Base64 has no colon, so a
			// file written by setPassword splits into exactly two parts, and the trim drops a
			// trailing line break.
			String[] stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().split(":");
			byte[] salt = Base64.getDecoder().decode(stored[0]);
			byte[] hash = Base64.getDecoder().decode(stored[1]);
			// The given password is hashed with the stored salt and the two hashes are compared
			// byte by byte; MessageDigest.isEqual answers false when the lengths differ.
			return MessageDigest.isEqual(hash, hash(password, salt));
		} catch (IOException e) {
			// Only reading the file is wrapped here; a failure of the hashing itself arrives
			// already as a RalreTraException from hash.
			throw new RalreTraException("The password could not be read", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	/**
	 * Stores a new random salt and the PBKDF2 hash of the password in a file of the home folder.
	 */
	public void setPassword(String tenantId, String password) throws RalreTraException {
		// A fresh random salt each time means that setting the same password twice writes a
		// different file, and an old salt is never reused.
		byte[] salt = new byte[SALT_LENGTH];
		new SecureRandom().nextBytes(salt);
		String stored = Base64.getEncoder().encodeToString(salt) + ":"
				+ Base64.getEncoder().encodeToString(hash(password, salt));
		File file = new File(LocationUtil.getHomeLocation(), PASSWORD_FILE);
		try {
			// The home folder is absolute, so the parent is never null and is created if missing;
			// Files.write with no options creates or truncates the file, so the old salt and hash
			// are replaced completely.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), stored.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RalreTraException("The password could not be stored", e, RalreTraException.SEVERITY_ERROR);
		}
		// Only the fact of the change is logged, never the password.
		LOGGER.info("Password changed");
	}

	private byte[] hash(String password, byte[] salt) throws RalreTraException {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PASSWORD_ITERATIONS, PASSWORD_KEY_LENGTH);
		try {
			// getEncoded yields the derived key of PASSWORD_KEY_LENGTH bits, which serves directly
			// as the stored hash.
			return SecretKeyFactory.getInstance(PASSWORD_ALGORITHM).generateSecret(spec).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new RalreTraException("The password could not be hashed", e, RalreTraException.SEVERITY_ERROR);
		} finally {
			// Clears the password characters held by the spec whether the hashing succeeds or
			// fails.
			spec.clearPassword();
		}
	}

	// ===========================================================
	// licence
	// ===========================================================

	/**
	 * A licence is valid if {@link ProductInfo} accepts it and it has not expired.
	 */
	public boolean isValidLicence(String tenantId, String licence) throws RalreTraException {
		try {
			// A licence counts as valid only if the ProductInfo constructor accepts it and the
			// result is not expired; both kinds of refusal below are logged and answered as false,
			// so callers never see the parsing exception.
			return !new ProductInfo(licence).isExpired();
		} catch (RalreTraException e) {
			LOGGER.warn("Licence refused: " + e.getMessage());
			return false;
		} catch (RuntimeException e) {
			LOGGER.warn("Licence refused: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Stores the licence in the active configuration; a licence that {@link #isValidLicence} refuses
	 * is an error and leaves the stored licence as it was.
	 */
	public void setLicence(String tenantId, String licence) throws RalreTraException {
		if (!isValidLicence(tenantId, licence)) {
			throw new RalreTraException("INVALID LICENCE KEY!", 0);
		}
		ConfigurationManager configurationManager = getConfigurationManager();
		Configuration configuration = configurationManager.getActiveConfiguration();
		configuration.setLicence(licence);
		// The licence is set on the configuration object first and then handed to the
		// configuration manager for storing.
		configurationManager.updateConfiguration(configuration);
		LOGGER.info("Licence changed");
	}

	/**
	 * Answers the product information of the active configuration.
	 */
	public ProductInfo getProductInformation(String tenantId) throws RalreTraException {
		return getActiveConfiguration().getProductInfo();
	}

	// ===========================================================
	// plugins
	// ===========================================================

	/**
	 * Deploys the archive at the given path or <code>file:</code> URL.
	 */
	public String deployPlugin(String tenantId, String pluginUrl) throws RalreTraException {
		String pluginArchive = pluginUrl;
		// Only strings starting with file: are converted, through a File built from the URI; a
		// plain path or null is passed on unchanged. An opaque URL such as file:plugins/a.zip
		// makes new File(URI) throw, which becomes a RalreTraException.
		if (pluginUrl != null && pluginUrl.startsWith("file:")) {
			try {
				pluginArchive = new File(new URI(pluginUrl)).getAbsolutePath();
			} catch (Exception e) {
				throw new RalreTraException("Invalid plugin URL: " + pluginUrl, e, RalreTraException.SEVERITY_ERROR);
			}
		}
		// The plugin manager does the deployment and its answer is returned as is.
		return getPluginManager().deployPlugin(pluginArchive);
	}

	/**
	 * Undeploying is left wholly to the plugin manager, with the plugin id as given.
	 */
	public void undeployPlugin(String tenantId, String pluginId) throws RalreTraException {
		getPluginManager().undeployPlugin(pluginId);
	}

	/**
	 * Answers the active configuration.
	 */
	public Configuration getConfiguration(String tenantId) throws RalreTraException {
		return getActiveConfiguration();
	}

	/**
	 * Answers the descriptors of the plugins deployed in the active configuration.
	 */
	public Collection<PluginDescriptor> getDeployedPlugins(String tenantId) throws RalreTraException {
		PluginManager pluginManager = getPluginManager();
		Collection<PluginDescriptor> descriptors = new ArrayList<PluginDescriptor>();
		// Iterates over a copy of the deployed names, so a change to the configuration's
		// collection while descriptors are fetched cannot upset the loop.
		for (String pluginId : new ArrayList<String>(getActiveConfiguration().getDeployedPluginNames())) {
			PluginDescriptor descriptor = pluginManager.getDeployedPluginDescriptorById(pluginId);
			// A name whose descriptor the plugin manager cannot find is skipped, so the result may
			// hold fewer entries than there are deployed names.
			if (descriptor != null) {
				descriptors.add(descriptor);
			}
		}
		return descriptors;
	}

	/**
	 * Answers null if the plugin is not deployed in the active configuration.
	 */
	public PluginDescriptor getPluginDescriptor(String tenantId, String pluginId) throws RalreTraException {
		// The check against the active configuration comes first, so a descriptor the plugin
		// manager knows but the active configuration does not list is not returned.
		if (!getActiveConfiguration().getDeployedPluginNames().contains(pluginId)) {
			return null;
		}
		return getPluginManager().getDeployedPluginDescriptorById(pluginId);
	}

	// ===========================================================
	// plugin configurations
	// ===========================================================

	public Collection<AnnotationAnalyzerTaskConfiguration> getAllAnnotationAnalyzerTaskConfigurations(String tenantId)
			throws RalreTraException {
		// Each getAll method answers the active configuration's collection for its kind, with no
		// further filtering here.
		return getActiveConfiguration().getAnnotationAnalyzerTaskConfigurations();
	}

	public Collection<ConceptAnalyzerTaskConfiguration> getAllConceptAnalyzerTaskConfigurations(String tenantId)
			throws RalreTraException {
		return getActiveConfiguration().getConceptAnalyzerTaskConfigurations();
	}

	public Collection<RelationAnalyzerTaskConfiguration> getAllRelationAnalyzerTaskConfigurations(String tenantId)
			throws RalreTraException {
		return getActiveConfiguration().getRelationAnalyzerTaskConfigurations();
	}

	public Collection<PreCallHookConfiguration> getAllPreCallHookConfigurations(String tenantId) throws RalreTraException {
		return getActiveConfiguration().getPreCallHookConfigurations();
	}

	public Collection<PostCallHookConfiguration> getAllPostCallHookConfigurations(String tenantId) throws RalreTraException {
		return getActiveConfiguration().getPostCallHookConfigurations();
	}

	public Collection<EventListenerConfiguration> getAllEventListenerConfigurations(String tenantId) throws RalreTraException {
		return getActiveConfiguration().getEventListenerConfigurations();
	}

	public Collection<ContentProviderConfiguration> getAllContentProviderConfigurations(String tenantId)
			throws RalreTraException {
		return getActiveConfiguration().getContentProviderConfigurations();
	}

	public AnnotationAnalyzerTaskConfiguration getAnnotationAnalyzerTaskConfiguration(String tenantId, String configurationId)
			throws RalreTraException {
		// The configuration id is looked up as a name in the active configuration; see
		// getPluginConfiguration for the cases that give null.
		return getPluginConfiguration(configurationId, AnnotationAnalyzerTaskConfiguration.class);
	}

	public ConceptAnalyzerTaskConfiguration getConceptAnalyzerTaskConfiguration(String tenantId, String configurationId)
			throws RalreTraException {
		return getPluginConfiguration(configurationId, ConceptAnalyzerTaskConfiguration.class);
	}

	public RelationAnalyzerTaskConfiguration getRelationAnalyzerTaskConfiguration(String tenantId, String configurationId)
			throws RalreTraException {
		return getPluginConfiguration(configurationId, RelationAnalyzerTaskConfiguration.class);
	}

	public PreCallHookConfiguration getPreCallHookConfiguration(String tenantId, String configurationId)
			throws RalreTraException {
		return getPluginConfiguration(configurationId, PreCallHookConfiguration.class);
	}

	public PostCallHookConfiguration getPostCallHookConfiguration(String tenantId, String configurationId)
			throws RalreTraException {
		return getPluginConfiguration(configurationId, PostCallHookConfiguration.class);
	}

	public EventListenerConfiguration getEventListenerConfiguration(String tenantId, String configurationId)
			throws RalreTraException {
		return getPluginConfiguration(configurationId, EventListenerConfiguration.class);
	}

	public ContentProviderConfiguration getContentProviderConfiguration(String tenantId, String configurationId)
			throws RalreTraException {
		return getPluginConfiguration(configurationId, ContentProviderConfiguration.class);
	}

	public void addAnnotationAnalyzerTaskConfiguration(AnnotationAnalyzerTaskConfiguration configuration, String tenantId)
			throws RalreTraException {
		// Every add method passes the object to the same plugin manager call; the declared
		// parameter type only narrows what callers may pass.
		getPluginManager().addPluginConfiguration(configuration);
	}

	public void addConceptAnalyzerTaskConfiguration(ConceptAnalyzerTaskConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().addPluginConfiguration(configuration);
	}

	public void addRelationAnalyzerTaskConfiguration(RelationAnalyzerTaskConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().addPluginConfiguration(configuration);
	}

	public void addPreCallHookConfiguration(PreCallHookConfiguration configuration, String tenantId) throws RalreTraException {
		getPluginManager().addPluginConfiguration(configuration);
	}

	public void addPostCallHookConfiguration(PostCallHookConfiguration configuration, String tenantId) throws RalreTraException {
		getPluginManager().addPluginConfiguration(configuration);
	}

	public void addEventListenerConfiguration(EventListenerConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().addPluginConfiguration(configuration);
	}

	public void addContentProviderConfiguration(ContentProviderConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().addPluginConfiguration(configuration);
	}

	public void updateAnnotationAnalyzerTaskConfiguration(AnnotationAnalyzerTaskConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().updatePluginConfiguration(configuration);
	}

	public void updateConceptAnalyzerTaskConfiguration(ConceptAnalyzerTaskConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().updatePluginConfiguration(configuration);
	}

	public void updateRelationAnalyzerTaskConfiguration(RelationAnalyzerTaskConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().updatePluginConfiguration(configuration);
	}

	public void updatePreCallHookConfiguration(PreCallHookConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().updatePluginConfiguration(configuration);
	}

	public void updatePostCallHookConfiguration(PostCallHookConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().updatePluginConfiguration(configuration);
	}

	public void updateEventListenerConfiguration(EventListenerConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().updatePluginConfiguration(configuration);
	}

	public void updateContentProviderConfiguration(ContentProviderConfiguration configuration, String tenantId)
			throws RalreTraException {
		getPluginManager().updatePluginConfiguration(configuration);
	}

	public void removePluginConfiguration(String tenantId, String configurationId) throws RalreTraException {
		getPluginManager().removePluginConfiguration(configurationId);
	}

	public void activatePluginConfiguration(String tenantId, String configurationId) throws RalreTraException {
		// Activation and deactivation both go to setStatus with the configuration's name; only the
		// status value differs.
		getPluginManager().setStatus(configurationId, PluginConfigurationStatus.ACTIVE);
	}

	public void deactivatePluginConfiguration(String tenantId, String configurationId) throws RalreTraException {
		getPluginManager().setStatus(configurationId, PluginConfigurationStatus.INACTIVE);
	}

	// ===========================================================
	// content
	// ===========================================================

	/**
	 * Removes each content of the provider through the {@link ContentProviderFacade}; a content that
	 * cannot be removed is logged and the others are still removed.
	 */
	public void removeContentOfContentProvider(String tenantId, String contentProviderId) throws RalreTraException {
		ServiceLocator serviceLocator = getServiceLocator();
		ContentProviderFacade contentProviderFacade = serviceLocator.getContentProviderFacade();
		// Each content is removed by its provider and content URL, not by its id.
		for (Content content : serviceLocator.getRepositoryReader().getContentByProvider(contentProviderId, false)) {
			try {
				contentProviderFacade.removeContent(content.getProvider(), content.getContentUrl());
			} catch (RalreTraException e) {
				LOGGER.error("Could not delete content: " + content.getContentId(), e);
			}
		}
		// Logged once after the loop, also when the provider has no contents.
		LOGGER.info("Removal of all contents of '" + contentProviderId + "' started");
	}

	public void reanalyzeContent(String tenantId, String contentProviderId) throws RalreTraException {
		ServiceLocator serviceLocator = getServiceLocator();
		AnalyzerTaskStarter analyzerTaskStarter = serviceLocator.getAnalyzerTaskStarter();
		for (Content content : serviceLocator.getRepositoryReader().getContentByProvider(contentProviderId, true)) {
			// One update job is started per content of the provider; a provider without contents
			// starts none.
			analyzerTaskStarter.startTask(new ContentAnalyzerJob(content, ContentAnalyzerJob.JOB_UPDATE));
		}
	}

	public void reanalyzeAllContent(String tenantId) throws RalreTraException {
		ServiceLocator serviceLocator = getServiceLocator();
		RepositoryReader repositoryReader = serviceLocator.getRepositoryReader();
		AnalyzerTaskStarter analyzerTaskStarter = serviceLocator.getAnalyzerTaskStarter();
		// Contents are loaded one at a time by id, and an id for which no content comes back is
		// skipped rather than failing the run.
		for (Long contentId : repositoryReader.getAllContentIds()) {
			Content content = repositoryReader.getContent(contentId, true);
			if (content != null) {
				analyzerTaskStarter.startTask(new ContentAnalyzerJob(content, ContentAnalyzerJob.JOB_UPDATE));
			}
		}
	}

	/**
	 * Answers the number of contents stored in the repository.
	 */
	public int getContentCount(String tenantId) throws RalreTraException {
		// The count is the size of the full id collection, which is loaded just to be counted.
		return getServiceLocator().getRepositoryReader().getAllContentIds().size();
	}
}
