package com.ralretra.core.plugin;

import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.analyzer.AnnotationAnalyzerTask;
import com.ralretra.core.plugin.analyzer.ConceptAnalyzerTask;
import com.ralretra.core.plugin.analyzer.RelationAnalyzerTask;
import com.ralretra.core.plugin.event.EventListener;
import com.ralretra.core.plugin.hook.HookMethod;
import com.ralretra.core.plugin.hook.PostCallHook;
import com.ralretra.core.plugin.hook.PreCallHook;
import com.ralretra.core.plugin.provider.ContentProvider;
import com.ralretra.core.plugin.scheduled.ScheduledTask;
import com.ralretra.core.plugin.security.SecurityFilter;

import java.util.Collection;

/**
 * Interface for the PluginManager which is responsible for loading / unloading
 * plugins and calling its implemented provided functions.
 */
public interface PluginManager {

	// ===========================================================
	// plugin instance
	// ===========================================================

	/**
	 * Returns a specific plugin instance by its name.
	 * 
	 * @param pluginName
	 *            The plugin name
	 * @return The plugin instance
	 */
	Plugin getPluginByName(String pluginName);

	/**
	 * Returns a specific contentprovider instance by its name.
	 * 
	 * @param providerName
	 *            The provider name
	 * @return The provider instance
	 */
	ContentProvider getContentProvider(String providerName);

	/**
	 * Returns a specific event listener by its name.
	 * 
	 * @param listenerName
	 *            The listener name
	 * @return The listener instance
	 */
	EventListener getEventListener(String listenerName);

	/**
	 * Returns a specific annotation analyzer task by its name.
	 * 
	 * @param taskName
	 *            The task name
	 * @return The task instance
	 */
	AnnotationAnalyzerTask getAnnotationAnalyzerTask(String taskName);

	/**
	 * Returns a specific relation analyzer task by its name.
	 * 
	 * @param taskName
	 *            The task name
	 * @return The task instance
	 */
	RelationAnalyzerTask getRelationAnalyzerTask(String taskName);

	/**
	 * Returns a specific concept analyzer task by its name.
	 * 
	 * @param taskName
	 *            The task name
	 * @return The task instance
	 */
	ConceptAnalyzerTask getConceptAnalyzerTask(String taskName);

	/**
	 * Returns a specific scheduled task by its name.
	 * 
	 * @param taskName
	 *            The task name
	 * @return The task instance
	 */
	ScheduledTask getScheduledTask(String taskName);

	/**
	 * Returns a specific precall hook instance by its name.
	 * 
	 * @param hookName
	 *            The precall hook name
	 * @return The precall hook instance
	 */
	PreCallHook getPreCallHook(String hookName);

	/**
	 * Returns a list of precall hooks associated with the given hook method.
	 * 
	 * @param hookMethod
	 *            The called hook method
	 * @return The configured hooks
	 */
	Collection<PreCallHook> getPreCallHooks(HookMethod hookMethod);

	/**
	 * Returns a specific postcall hook instance by its name.
	 * 
	 * @param hookName
	 *            The postcall hook name
	 * @return The postcall hook instance
	 */
	PostCallHook getPostCallHook(String hookName);

	/**
	 * Returns a list of postcall hooks associated with the given hook method.
	 * 
	 * @param hookMethod
	 *            The called hook method
	 * @return The configured hooks
	 */
	Collection<PostCallHook> getPostCallHooks(HookMethod hookMethod);

	/**
	 * Tells whether a security filter exists for the given content provider.
	 * 
	 * @param contentProviderName
	 *            The content provider name
	 * @return true if a security filter exists
	 */
	boolean hasSecurityFilter(String contentProviderName);

	/**
	 * Returns the security filter of the given content provider.
	 * 
	 * @param contentProviderName
	 *            The content provider name
	 * @return The security filter
	 */
	SecurityFilter getSecurityFilterByContentProviderName(String contentProviderName);

	// ==========================================================
	// methods for managing plugin archives
	// ==========================================================

	/**
	 * Initializes the plugin manager and all plugins.
	 * 
	 */
	void init();

	/**
	 * 
	 * @return all security filters
	 */
	Collection<SecurityFilter> getAllSecurityFilter();

	/**
	 * Returns a previously deployed plugin by its id.
	 * 
	 * @param pluginId
	 *            The plugin id
	 * @return The plugin descriptor
	 */
	PluginDescriptor getDeployedPluginDescriptorById(String pluginId);

	/**
	 * Deploys the plugin from the given plugin archive and returns the
	 * identifier for the deployed plugin.
	 * 
	 * @param pluginArchive
	 *            Path of the plugin archive file.
	 * 
	 * @return The id of the installed plugin
	 * @throws RalreTraException
	 *             if anything goes wrong
	 */
	String deployPlugin(String pluginArchive) throws RalreTraException;

	/**
	 * Uninstalls a previously installed plugin.
	 * 
	 * @param pluginImplementationId
	 *            The implementation id of the plugin to undeploy
	 * @throws RalreTraException
	 *             if anything goes wrong
	 */
	void undeployPlugin(String pluginImplementationId) throws RalreTraException;

	/**
	 * Extracts all files from a zip file in the plugin folder.
	 * 
	 * @param pluginImplementationId
	 *            The implementation id of the plugin whose archive is extracted.
	 * @throws RalreTraException
	 *             if anything goes wrong
	 */
	void extractPluginArchive(String pluginImplementationId) throws RalreTraException;

	/**
	 * Frees up the plugin context of the given plugin.
	 * 
	 * @param pluginId
	 */
	void releasePluginContext(String pluginId);

	/**
	 * Removes the plugin configuration from the plugin manager and calls the
	 * configured hooks.
	 * 
	 * @param pluginConfigName
	 *            The plugin configuration name.
	 * @throws RalreTraException
	 */
	void removePluginConfiguration(String pluginConfigName) throws RalreTraException;

	/**
	 * Adds a given plugin configuration to the plugin manager and calls the
	 * configured hooks.
	 * 
	 * @param pluginConfiguration
	 *            The plugin configuration
	 * @throws RalreTraException
	 *             Is thrown if the addition is not possible.
	 */
	void addPluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration)
			throws RalreTraException;

	/**
	 * Updates the given plugin configuration within the plugin manager and
	 * calls the configured hooks.
	 * 
	 * @param pluginConfiguration
	 *            The plugin configuration
	 * @throws RalreTraException
	 *             Is thrown if the update is not possible.
	 */
	void updatePluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration)
			throws RalreTraException;

	/**
	 * Initializes the plugin configurations.
	 */
	void initPluginConfigurations();

	/**
	 * 
	 * @param pluginConfigurationName
	 * @param status
	 */
	void setStatus(String pluginConfigurationName, PluginConfigurationStatus status)
			throws RalreTraException;

	/**
	 * 
	 * @param pluginConfigurationName
	 * @param status
	 * @param message
	 */
	void setStatus(String pluginConfigurationName, PluginConfigurationStatus status, String message)
			throws RalreTraException;

	/**
	 * 
	 * @param pluginConfigurationName
	 * @param jobNodeId
	 */
	void setCurrentHousekeepingJobNode(String pluginConfigurationName, int jobNodeId)
			throws RalreTraException;

	/**
	 * 
	 * @param pluginConfigurationName
	 */
	void resetCurrentHousekeepingJobNode(String pluginConfigurationName) throws RalreTraException;

	/**
	 * 
	 * @param pluginConfigurationName
	 * @param jobNodeId
	 */
	void setCurrentSyncJobNode(String pluginConfigurationName, int jobNodeId) throws RalreTraException;

	/**
	 * 
	 * @param pluginConfigurationName
	 */
	void resetCurrentSyncJobNode(String pluginConfigurationName) throws RalreTraException;
}
