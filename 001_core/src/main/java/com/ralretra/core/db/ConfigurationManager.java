package com.ralretra.core.db;

import com.ralretra.core.config.Configuration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.Plugin;

import java.util.List;

/**
 * Manages stored configurations and which one is active, along with the plugin configurations they
 * hold and the per-configuration job node assignments.
 */
public interface ConfigurationManager {

	/**
	 * Message for the refusal to delete the active configuration, kept as a constant so callers
	 * can match it.
	 */
	public static final String DELETE_ACTIVE_CONFIGURATION_NOT_ALLOWED = "It is not allowed to delete the active configuration!";

	/**
	 * This method is called upon database initialization. Do not use, this
	 * method is designed to be called automatically!
	 */
	public void init();

	/**
	 * Makes the given configuration the active one and returns the configuration this call
	 * produces, which may differ from the argument.
	 */
	public Configuration activate(Configuration config) throws RalreTraException;

	public Configuration getActiveConfiguration();

	public Configuration addConfiguration(Configuration config) throws RalreTraException;

	public Configuration getConfiguration(int id) throws RalreTraException;
	
	/**
	 * Updates and overrides an existing configuration. Returns the updated
	 * configuration. In order to avoid corrupt configurations, use this method
	 * with caution. 
	 * 
	 * @param config the configuration to update. Must not be <code>null</code>.
	 * @return the update configuration. Returns <code>null</code> if no
	 * configuration with the same name and version could be found in the database.
	 * @throws RalreTraException if an error occurs during the configuration update
	 */
	public Configuration updateConfiguration(Configuration config) throws RalreTraException;

	public List<Configuration> getAllConfigurations() throws RalreTraException;

	/**
	 * Return the names of all content provider/publisher configurations which use
	 * a security filter. Returns an empty collection if no such configurations can
	 * be found.
	 * 
	 * @return the names of all content provider/publisher configurations which use
	 * a security filter
	 */
	public List<String> getContentProviderConfigurationNamesWithSecurityFilter() throws RalreTraException;

	public void addPluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration) throws RalreTraException;

	public void updatePluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration) throws RalreTraException;

	/**
	 * Removes a plugin configuration from the configuration.
	 * 
	 * @param config the configuration to remove
	 * @throws RalreTraException if an error occurs during the removal
	 * @throws IllegalArgumentException if the given configuration is contained in
	 * the active configuration
	 */
	public void removePluginConfiguration(PluginConfiguration<? extends Plugin> config) throws RalreTraException;

	/**
	 * Identifies the plugin by its string identifier rather than by its configuration object; this
	 * overload supplies no status message of its own.
	 */
	public void setStatus(String pluginIdentifier, PluginConfigurationStatus status) throws RalreTraException;

	public void setStatus(String pluginIdentifier, PluginConfigurationStatus status, String statusMessage) throws RalreTraException;

	/**
	 * Records which node currently runs the housekeeping job for a configuration; the reset method
	 * clears the record again.
	 */
	public void setCurrentHousekeepingJobNode(String configurationIdentifier, int nodeId) throws RalreTraException;

	public void resetCurrentHousekeepingJobNode(String configurationIdentifier) throws RalreTraException;

	/**
	 * Records which node currently runs the sync job, kept separate from the housekeeping node.
	 */
	public void setCurrentSyncJobNode(String configurationIdentifier, int nodeId) throws RalreTraException;

	public void resetCurrentSyncJobNode(String configurationIdentifier) throws RalreTraException;
}
