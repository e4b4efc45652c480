package com.ralretra.core.db;

import com.ralretra.core.config.Configuration;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.exception.AllreadyExistException;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.exception.RalreTraRuntimeException;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.util.LocationUtil;
import com.ralretra.core.util.RalreTraVersionProperties;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;

/**
 * {@link ConfigurationManager} that keeps the configurations in the engine's database (one row per
 * configuration, see <code>hbm/Configuration.hbm.xml</code>).
 * <p>
 * The active configuration is held as one live object: {@link #getActiveConfiguration()} always returns
 * it, and every change made through this manager is made on it and stored at once. The active
 * configuration is the one activated last, told by the highest stored activation timestamp, so it
 * survives a restart. All methods are synchronized, since the scheduler and the executors call the
 * manager from their own threads.
 */
public class ConfigurationManagerImpl implements ConfigurationManager {

	private static final Logger LOGGER = Logger.getLogger(ConfigurationManagerImpl.class);

	/** Name of the trial configuration created on the first start */
	private static final String TRIAL_CONFIGURATION_NAME = "trial";

	private static final String ALL_CONFIGURATIONS = "from " + Configuration.class.getName() + " c order by c.id";

	private static final String LAST_ACTIVATED = "from " + Configuration.class.getName()
			+ " c order by c.activationTimestamp desc, c.id desc";

	private final SessionFactory sessionFactory;

	private Configuration activeConfiguration;

	public ConfigurationManagerImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Loads the configuration activated last; creates and activates a trial configuration when the
	 * database holds none.
	 */
	public synchronized void init() {
		try {
			List<Configuration> configurations = query(LAST_ACTIVATED, 1);
			if (configurations.isEmpty()) {
				Configuration trial = new Configuration();
				trial.setName(TRIAL_CONFIGURATION_NAME);
				trial.setLicence("");
				trial.setGinServerHome(LocationUtil.getHomeLocation().getAbsolutePath());
				trial.setBuildVersion(RalreTraVersionProperties.getProperty(RalreTraVersionProperties.BUILD_VERSION));
				trial.setBuildNumber(RalreTraVersionProperties.getProperty(RalreTraVersionProperties.BUILD_NUMBER));
				trial.setBuildDate(RalreTraVersionProperties.getProperty(RalreTraVersionProperties.BUILD_DATE));
				activate(trial);
				LOGGER.info("Created and activated the trial configuration");
			} else {
				activeConfiguration = configurations.get(0);
				LOGGER.info("Active configuration: " + activeConfiguration.getName() + " (" + activeConfiguration.getId() + ")");
			}
		} catch (RalreTraException e) {
			throw new RalreTraRuntimeException("The configuration could not be initialised", e);
		}
	}

	/**
	 * Stores the configuration (as a new one if it has no id), stamps it with the activation time and
	 * makes it the live active configuration.
	 */
	public synchronized Configuration activate(Configuration config) throws RalreTraException {
		long timestamp = System.currentTimeMillis();
		if (activeConfiguration != null && activeConfiguration.getActivationTimestamp() >= timestamp) {
			timestamp = activeConfiguration.getActivationTimestamp() + 1;
		}
		config.setActivationTimestamp(timestamp);
		store(config);
		activeConfiguration = config;
		return config;
	}

	public synchronized Configuration getActiveConfiguration() {
		return activeConfiguration;
	}

	/**
	 * Stores the configuration as a new one, without activating it.
	 */
	public synchronized Configuration addConfiguration(Configuration config) throws RalreTraException {
		config.setId(null);
		store(config);
		return config;
	}

	/**
	 * @return the configuration with that id (the live object for the active one), <code>null</code> if
	 *         none is stored
	 */
	public synchronized Configuration getConfiguration(int id) throws RalreTraException {
		if (isActive(id)) {
			return activeConfiguration;
		}
		return load(id);
	}

	/**
	 * Stores the configuration over the stored one of the same id (configurations carry no version, the
	 * id tells them apart); the active configuration is replaced by it when it has the active one's id.
	 * Returns <code>null</code> if no configuration with its id is stored.
	 */
	public synchronized Configuration updateConfiguration(Configuration config) throws RalreTraException {
		if (config.getId() == null || (!isActive(config.getId()) && load(config.getId()) == null)) {
			return null;
		}
		store(config);
		if (isActive(config.getId())) {
			activeConfiguration = config;
		}
		return config;
	}

	/**
	 * @return all stored configurations in the order of their ids, the active one as the live object
	 */
	public synchronized List<Configuration> getAllConfigurations() throws RalreTraException {
		List<Configuration> configurations = query(ALL_CONFIGURATIONS, -1);
		for (int i = 0; i < configurations.size(); i++) {
			if (isActive(configurations.get(i).getId())) {
				configurations.set(i, activeConfiguration);
			}
		}
		return configurations;
	}

	/**
	 * Answers from the content provider configurations of the active configuration.
	 */
	public synchronized List<String> getContentProviderConfigurationNamesWithSecurityFilter() throws RalreTraException {
		List<String> names = new ArrayList<String>();
		for (ContentProviderConfiguration configuration : activeConfiguration.getContentProviderConfigurations()) {
			if (configuration.hasSecurityFilter()) {
				names.add(configuration.getName());
			}
		}
		return names;
	}

	/**
	 * Validates the plugin configuration, gives it a plugin configuration id unique in the active
	 * configuration, adds it there and stores it.
	 * 
	 * @throws AllreadyExistException if the active configuration has a plugin configuration of that name
	 */
	public synchronized void addPluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration) throws RalreTraException {
		pluginConfiguration.validate();
		if (activeConfiguration.getPluginConfiguration(pluginConfiguration.getName()) != null) {
			throw new AllreadyExistException("A plugin configuration named '" + pluginConfiguration.getName() + "' already exists.");
		}
		int id = 0;
		for (PluginConfiguration<? extends Plugin> other : activeConfiguration.getPluginConfigurations()) {
			if (other.getPluginConfigurationId() != null && other.getPluginConfigurationId() > id) {
				id = other.getPluginConfigurationId();
			}
		}
		pluginConfiguration.setPluginConfigurationId(id + 1);
		activeConfiguration.addPluginConfiguration(pluginConfiguration);
		try {
			store(activeConfiguration);
		} catch (RalreTraException e) {
			activeConfiguration.removePluginConfiguration(pluginConfiguration);
			throw e;
		}
	}

	/**
	 * Takes the values of the given plugin configuration over into the one of the same name in the
	 * active configuration (see {@link PluginConfiguration#update}) and stores it.
	 */
	public synchronized void updatePluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration) throws RalreTraException {
		getPluginConfiguration(pluginConfiguration.getName()).update(pluginConfiguration);
		store(activeConfiguration);
	}

	/**
	 * Removes the plugin configuration of the same name from the active configuration and stores it.
	 */
	public synchronized void removePluginConfiguration(PluginConfiguration<? extends Plugin> config) throws RalreTraException {
		activeConfiguration.removePluginConfiguration(getPluginConfiguration(config.getName()));
		store(activeConfiguration);
	}

	/**
	 * Sets the status with the status's default message.
	 */
	public synchronized void setStatus(String pluginIdentifier, PluginConfigurationStatus status) throws RalreTraException {
		setStatus(pluginIdentifier, status, status.getDefaultMessage());
	}

	/**
	 * Sets status and message of the plugin configuration of that name and stores it.
	 */
	public synchronized void setStatus(String pluginIdentifier, PluginConfigurationStatus status, String statusMessage)
			throws RalreTraException {
		PluginConfiguration<? extends Plugin> configuration = getPluginConfiguration(pluginIdentifier);
		configuration.setStatus(status);
		configuration.setStatusMessage(statusMessage);
		store(activeConfiguration);
	}

	public synchronized void setCurrentHousekeepingJobNode(String configurationIdentifier, int nodeId) throws RalreTraException {
		getContentProviderConfiguration(configurationIdentifier).setCurrentHousekeepingJobNode(nodeId);
		store(activeConfiguration);
	}

	public synchronized void resetCurrentHousekeepingJobNode(String configurationIdentifier) throws RalreTraException {
		getContentProviderConfiguration(configurationIdentifier).resetCurrentHousekeepingJobNode();
		store(activeConfiguration);
	}

	public synchronized void setCurrentSyncJobNode(String configurationIdentifier, int nodeId) throws RalreTraException {
		getContentProviderConfiguration(configurationIdentifier).setCurrentSyncJobNode(nodeId);
		store(activeConfiguration);
	}

	public synchronized void resetCurrentSyncJobNode(String configurationIdentifier) throws RalreTraException {
		getContentProviderConfiguration(configurationIdentifier).resetCurrentSyncJobNode();
		store(activeConfiguration);
	}

	private boolean isActive(Integer id) {
		return activeConfiguration != null && activeConfiguration.getId() != null && activeConfiguration.getId().equals(id);
	}

	private PluginConfiguration<? extends Plugin> getPluginConfiguration(String name) throws RalreTraException {
		PluginConfiguration<? extends Plugin> configuration = activeConfiguration.getPluginConfiguration(name);
		if (configuration == null) {
			throw new RalreTraException("No plugin configuration named '" + name + "' was found.", RalreTraException.SEVERITY_ERROR);
		}
		return configuration;
	}

	private ContentProviderConfiguration getContentProviderConfiguration(String name) throws RalreTraException {
		PluginConfiguration<? extends Plugin> configuration = getPluginConfiguration(name);
		if (!(configuration instanceof ContentProviderConfiguration)) {
			throw new RalreTraException("'" + name + "' is not a content provider configuration.", RalreTraException.SEVERITY_ERROR);
		}
		return (ContentProviderConfiguration) configuration;
	}

	/** Inserts the configuration if it has no id, updates its row otherwise. */
	private void store(Configuration configuration) throws RalreTraException {
		DatabaseSessionImpl.execute(sessionFactory, "Storing the configuration " + configuration.getName(), session -> {
			session.saveOrUpdate(configuration);
			return null;
		});
	}

	private Configuration load(int id) throws RalreTraException {
		return DatabaseSessionImpl.execute(sessionFactory, "Reading the configuration " + id,
				session -> (Configuration) session.get(Configuration.class, id));
	}

	@SuppressWarnings("unchecked")
	private List<Configuration> query(String hql, int maxResults) throws RalreTraException {
		return DatabaseSessionImpl.execute(sessionFactory, "Reading the configurations", session -> {
			org.hibernate.Query query = session.createQuery(hql);
			if (maxResults > 0) {
				query.setMaxResults(maxResults);
			}
			return new ArrayList<Configuration>(query.list());
		});
	}
}
