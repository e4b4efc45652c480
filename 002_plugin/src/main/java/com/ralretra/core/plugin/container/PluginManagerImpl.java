package com.ralretra.core.plugin.container;

import com.ralretra.core.config.Configuration;
import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.config.plugin.PostCallHookConfiguration;
import com.ralretra.core.config.plugin.PreCallHookConfiguration;
import com.ralretra.core.config.plugin.ScheduledTaskConfiguration;
import com.ralretra.core.db.ConfigurationManager;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginContext;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.analyzer.AnnotationAnalyzerTask;
import com.ralretra.core.plugin.analyzer.ConceptAnalyzerTask;
import com.ralretra.core.plugin.analyzer.RelationAnalyzerTask;
import com.ralretra.core.plugin.event.EventListener;
import com.ralretra.core.plugin.hook.HookMethod;
import com.ralretra.core.plugin.hook.PostCallHook;
import com.ralretra.core.plugin.hook.PostCallHookContext;
import com.ralretra.core.plugin.hook.PreCallHook;
import com.ralretra.core.plugin.hook.PreCallHookContext;
import com.ralretra.core.plugin.job.CallPostCreateInstanceJob;
import com.ralretra.core.plugin.provider.ContentProvider;
import com.ralretra.core.plugin.scheduled.ScheduledTask;
import com.ralretra.core.plugin.security.SecurityFilter;
import com.ralretra.core.quartz.Scheduler;
import com.ralretra.core.util.FileUtil;
import com.ralretra.core.util.LocationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Central entry point to access to the plug-in framework.
 */
public class PluginManagerImpl implements PluginManager, Serializable {
	private static final long serialVersionUID = -1218478920037292839L;

	private static Logger LOGGER = Logger.getLogger(PluginManagerImpl.class);

	private final ServiceLocator serviceLocator;

	private final PluginContainer pluginContainer;
	private final PluginDeployer pluginDeployer;

	/**
	 * The container is the shared singleton, while the deployer is owned by this instance.
	 */
	public PluginManagerImpl() {
		super();
		this.pluginContainer = PluginContainer.getInstance();
		this.pluginDeployer = new PluginDeployer();
		this.serviceLocator = ServiceLocatorFactory.getServiceLocator();
	}

	/**
	 * Plugins are extracted before any jobs are scheduled, so jobs find their contexts already
	 * registered.
	 */
	public void init() {
		LOGGER.debug("init() - start");
		initPlugins();
		LOGGER.info("PluginManager initialized");
		LOGGER.debug("init() - end");
	}

	/**
	 * Initialize plugins of the active configuration.
	 */
	private void initPlugins() {
		ConfigurationManager configurationManager = this.serviceLocator.getConfigurationManager();

		Set<String> pluginImplementationIds = configurationManager.getActiveConfiguration().getDeployedPluginNames();

		// Each deployed plugin is extracted independently, and a failure is only logged so the
		// remaining plugins still load. Jobs are scheduled afterwards, even for configurations
		// whose plugin failed to load.
		for (String pluginImplementationId : pluginImplementationIds) {
			try {
				extractPluginArchive(pluginImplementationId);
			} catch (RalreTraException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}

		initPluginConfigurations();
	}

	private void initPluginContext(PluginContext<? extends Plugin> context) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("initPluginContext(PluginContext context=" + context + ") - start");
		}

		try {
			// Registration happens only after init succeeds, so a context that fails init is never
			// visible to lookups.
			context.init();
			this.pluginContainer.registerPluginContext(context);
		} catch (Throwable e) {
			String message = "Loading plugin context  failed. Skipping :" + context.getPluginHome();
			LOGGER.error(message, e);

			throw new RalreTraException(message, e, RalreTraException.SEVERITY_ERROR);
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("initPluginContext(PluginContext context=" + context + ") - end");
		}
	}

	/**
	 * Returns the specified instance of a plug-in by its plug-in configuration
	 * name.
	 *
	 * @param pluginName - the name of the plugin configuration to get the plugin instance for.
	 *
	 * @return the {@link Plugin} instance.
	 */
	@Override
	public Plugin getPluginByName(String pluginName) {
		LOGGER.debug("getPlugin(Integer pluginConfigurationId=" + pluginName + ") - start");

		// Lookup goes from the configuration name to the configuration, then to its implementation
		// id, then to the container context. A null at any step returns null with a warning, never
		// an exception.
		PluginConfiguration<? extends Plugin> pluginConfig = this.serviceLocator.getConfigurationManager()
				.getActiveConfiguration().getPluginConfiguration(pluginName);
		if (pluginConfig == null) {
			LOGGER.warn("Plugin " + pluginName + " not found.");
			return null;
		}

		PluginContext<? extends Plugin> ctx = this.pluginContainer
				.getPluginContextByImplementationId(pluginConfig.getImplementationId());

		if (ctx == null) {
			LOGGER.warn("No context for plugin " + pluginName + ".");
			return null;
		}

		LOGGER.debug("getPlugin(Integer pluginConfigurationId=" + pluginName + ") - end");

		try {
			return ctx.getPlugin(pluginConfig);
		} catch (RalreTraException e) {
			LOGGER.error("Could not get plugin: " + pluginName, e);

			return null;
		}
	}

	/**
	 * This returns null instead of throwing when the plugin is missing or of the wrong type. Typed
	 * getters therefore yield null for both cases, and only the log tells them apart.
	 */
	private <TPlugin> TPlugin getPluginByName(String pluginName, Class<TPlugin> type) {
		Plugin plugin = getPluginByName(pluginName);
		if (plugin == null) {
			return null;
		}

		// The check uses the runtime class, so a plugin configured under a name of another kind is
		// rejected here rather than failing later with a ClassCastException.
		if (!type.isAssignableFrom(plugin.getClass())) {
			LOGGER.error(
					"Plugin class (" + plugin.getClassname() + ") does not implement the expected super type " + type.getSimpleName());
			return null;
		}

		return type.cast(plugin);
	}

	/**
	 * Returns the {@link ContentProvider} instance specified by the corresponding
	 * plug-in configuration name.
	 *
	 * @param contentProviderName the name of the ContentProvider plugin instance.
	 *
	 * @return the {@link ContentProvider} instance or <code>NULL</code> if no
	 *         appropriate instance could be found.
	 * @see com.ralretra.core.plugin.PluginManager#getContentProvider(String)
	 */
	@Override
	public ContentProvider getContentProvider(String contentProviderName) {
		LOGGER.debug("getContentProvider(String name=" + contentProviderName + ") - start");

		ContentProvider plugin = getPluginByName(contentProviderName, ContentProvider.class);

		LOGGER.debug("getContentProvider(String name=" + contentProviderName + ") - end");

		return plugin;
	}

	public EventListener getEventListener(String eventListenerName) {
		LOGGER.debug("getEventListener(String name=" + eventListenerName + ") - start");

		EventListener plugin = getPluginByName(eventListenerName, EventListener.class);

		LOGGER.debug("getEventListener(String name=" + eventListenerName + ") - end");

		return plugin;
	}

	public AnnotationAnalyzerTask getAnnotationAnalyzerTask(String annotationAnalyzerTaskName) {
		LOGGER.debug("getAnnotationAnalyzerTask(String name=" + annotationAnalyzerTaskName + ") - start");

		AnnotationAnalyzerTask plugin = getPluginByName(
				annotationAnalyzerTaskName, AnnotationAnalyzerTask.class);

		LOGGER.debug("getAnnotationAnalyzerTask(String name=" + annotationAnalyzerTaskName + ") - end");

		return plugin;
	}

	public RelationAnalyzerTask getRelationAnalyzerTask(String relationAnalyzerTaskName) {
		LOGGER.debug("getRelationAnalyzerTask(String name=" + relationAnalyzerTaskName + ") - start");

		RelationAnalyzerTask plugin = getPluginByName(
				relationAnalyzerTaskName, RelationAnalyzerTask.class);

		LOGGER.debug("getRelationAnalyzerTask(String name=" + relationAnalyzerTaskName + ") - end");

		return plugin;
	}

	public ConceptAnalyzerTask getConceptAnalyzerTask(String conceptAnalyzerTaskName) {
		LOGGER.debug("getConceptAnalyzerTask(String name=" + conceptAnalyzerTaskName + ") - start");

		ConceptAnalyzerTask plugin = getPluginByName(conceptAnalyzerTaskName, ConceptAnalyzerTask.class);

		LOGGER.debug("getConceptAnalyzerTask(String name=" + conceptAnalyzerTaskName + ") - end");

		return plugin;
	}

	public ScheduledTask getScheduledTask(String scheduledTaskName) {
		LOGGER.debug("getScheduledTask(String name=" + scheduledTaskName + ") - start");

		ScheduledTask plugin = getPluginByName(scheduledTaskName, ScheduledTask.class);

		LOGGER.debug("getScheduledTask(String name=" + scheduledTaskName + ") - end");

		return plugin;
	}

	public PreCallHook getPreCallHook(String preCallHookName) {
		LOGGER.debug("getPreCallHook(String name=" + preCallHookName + ") - start");

		PreCallHook plugin = getPluginByName(preCallHookName, PreCallHook.class);

		LOGGER.debug("getPreCallHook(String name=" + preCallHookName + ") - end");

		return plugin;
	}

	@Override
	public Collection<PreCallHook> getPreCallHooks(HookMethod hookMethod) {
		LOGGER.debug("getPreCallHooks(HookMethod hookMethod=" + hookMethod + ") - start");

		Collection<PreCallHook> relevantHooks = new ArrayList<>();

		Collection<PreCallHookConfiguration> hookConfigs = this.serviceLocator.getConfigurationManager()
				.getActiveConfiguration().getPreCallHookConfigurations();

		// Hooks are gathered in the order of the active configuration. A configuration whose
		// context is missing, is not a hook context, or does not declare this method is left out,
		// and per-hook errors are only logged.
		for (PreCallHookConfiguration pchc : hookConfigs) {
			PluginContext<? extends Plugin> ctx = this.pluginContainer
					.getPluginContextByImplementationId(pchc.getImplementationId());
			if (ctx == null) {
				LOGGER.warn("No context for plugin " + pchc.getImplementationId() + ".");
				continue;
			}

			try {
				if (ctx instanceof PreCallHookContext
						&& ctx.getPluginDescriptor().getPreCallHookMethods().contains(hookMethod)) {
					relevantHooks.add((PreCallHook) ctx.getPlugin(pchc));
				}
			} catch (RalreTraException e) {
				LOGGER.error("Could not get plugin: " + pchc.getImplementationId(), e);
			}
		}

		LOGGER.debug("getPreCallHooks(HookMethod name=" + hookMethod + ") - end");

		return relevantHooks;
	}

	public PostCallHook getPostCallHook(String postCallHookName) {
		LOGGER.debug("getPostCallHook(String name=" + postCallHookName + ") - start");

		PostCallHook plugin = getPluginByName(postCallHookName, PostCallHook.class);

		LOGGER.debug("getPostCallHook(String name=" + postCallHookName + ") - end");

		return plugin;
	}

	@Override
	public Collection<PostCallHook> getPostCallHooks(HookMethod hookMethod) {
		LOGGER.debug("getPostCallHooks(HookMethod hookMethod=" + hookMethod + ") - start");

		Collection<PostCallHook> relevantHooks = new ArrayList<>();

		Collection<PostCallHookConfiguration> hookConfigs = this.serviceLocator.getConfigurationManager()
				.getActiveConfiguration().getPostCallHookConfigurations();

		// This mirrors getPreCallHooks, using the post-call contexts and methods.
		for (PostCallHookConfiguration pchc : hookConfigs) {
			PluginContext<? extends Plugin> ctx = this.pluginContainer
					.getPluginContextByImplementationId(pchc.getImplementationId());

			if (ctx == null) {
				LOGGER.warn("No context for plugin " + pchc.getImplementationId() + ".");
				continue;
			}

			try {
				if (ctx instanceof PostCallHookContext
						&& ctx.getPluginDescriptor().getPostCallHookMethods().contains(hookMethod)) {
					relevantHooks.add((PostCallHook) ctx.getPlugin(pchc));
				}
			} catch (RalreTraException e) {
				LOGGER.error("Could not get plugin: " + pchc.getImplementationId(), e);
			}
		}

		LOGGER.debug("getPostCallHooks(HookMethod name=" + hookMethod + ") - end");

		return relevantHooks;
	}

	/**
	 * Releases the specified plug-in context and removes it completely from the
	 * {@link PluginContainer}.
	 *
	 * @param context - the plugin context to release.
	 */
	public void releasePluginContext(PluginContext<? extends Plugin> context) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("releasePluginContext(PluginContext context=" + context + ") - start");
		}

		try {
			// The context is released before it is unregistered. If release throws, the context
			// stays registered and the error is only logged.
			context.release();
			this.pluginContainer.unregisterPluginContext(context);
		} catch (Throwable e) {
			LOGGER.error("Releasing plugin context failed. Skipping :" + context.getPluginHome(), e);
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("releasePluginContext(PluginContext context=" + context + ") - end");
		}
	}

	/**
	 * Method returns true if a security filter exists for the content provider with
	 * the given name
	 *
	 * @param contentProviderName the name of the content provider whose security
	 *                            filter should be checked
	 * @return true if a security filter exists for the given content provider
	 */
	public boolean hasSecurityFilter(String contentProviderName) {
		LOGGER.debug("hasSecurityFilter(String id=" + contentProviderName + ") - start");
		// An unknown name passes a null configuration on to the container.
		boolean hasFilter = this.pluginContainer.hasSecurityFilter(this.serviceLocator.getConfigurationManager()
				.getActiveConfiguration().getPluginConfiguration(contentProviderName));
		LOGGER.debug("hasSecurityFilter(String id=" + contentProviderName + ") - end");
		return hasFilter;
	}

	/**
	 * Method returns the security filter for the content provider with the given name
	 *
	 * @param contentProviderName the name of the content provider whose security
	 *                            filter should be returned
	 * @return the security filter for a given conent provider
	 */
	public SecurityFilter getSecurityFilterByContentProviderName(String contentProviderName) {
		LOGGER.debug("getSecurityFilter(String id=" + contentProviderName + ") - start");

		SecurityFilter securityFilter = this.pluginContainer
				.getSecurityFilterByContentProviderName(this.serviceLocator.getConfigurationManager()
						.getActiveConfiguration().getPluginConfiguration(contentProviderName));

		LOGGER.debug("getSecurityFilter(String id=" + contentProviderName + ") - end");
		return securityFilter;
	}

	public Collection<SecurityFilter> getAllSecurityFilter() {
		LOGGER.debug("getAllSecurityFilter() - start");

		Collection<SecurityFilter> allSecurityFilter = this.pluginContainer.getAllSecurityFilter(this.serviceLocator
				.getConfigurationManager().getActiveConfiguration().getPluginConfigurations());

		LOGGER.debug("getAllSecurityFilter() - end");
		return allSecurityFilter;
	}

	/**
	 * Returns a plugin descriptor for a given plugin implementation id
	 *
	 * @param pluginImplementationId the plugin implementation id for which a plugin
	 *                               descriptor will be extracted
	 * @return the plugin descriptor
	 */
	public PluginDescriptor getDeployedPluginDescriptorById(String pluginImplementationId) {
		try {
			// Any RalreTraException from locating, extracting or parsing is logged and turned into a
			// null return.
			return getDeployedPluginDescriptor(getRuntimePluginLocation(pluginImplementationId));
		} catch (RalreTraException e) {
			LOGGER.error("Could not get deployed plugin for id: " + pluginImplementationId, e);
			return null;
		}
	}

	/**
	 * Returns the runtime location of the specified plugin implementation id.
	 *
	 * @param pluginImplementationId the plugin implementation id for which the
	 *                               runtime location should be extracted
	 * @return location of the plugin, <code>null</code> if the plugin is not
	 *         available
	 * @throws RalreTraException if the plugin cannot be found
	 */
	private File getRuntimePluginLocation(String pluginImplementationId) throws RalreTraException {
		File file = this.pluginContainer.getRuntimePluginLocation(pluginImplementationId);
		// A missing location triggers a lazy extraction followed by a second lookup. The result
		// can still be null if extraction was skipped.
		if (file == null) {
			extractPluginArchive(pluginImplementationId);
			file = this.pluginContainer.getRuntimePluginLocation(pluginImplementationId);
		}

		return file;
	}

	/**
	 * Reads the plugin descriptor from a specific plugin location.
	 *
	 * @param pluginLocation - the deployed plugin location to get the plugin
	 *                       descriptor for.
	 *
	 * @return the PluginDescriptor instance.
	 * @throws RalreTraException
	 */
	private PluginDescriptor getDeployedPluginDescriptor(File pluginLocation) throws RalreTraException {
		// The descriptor is always read from "ginplugin.xml" at the root of the extracted plugin
		// directory.
		File pluginDescriptorFile = new File(pluginLocation, "ginplugin.xml");

		// Existence and readability are checked separately so the error message names the exact
		// cause.
		if (!pluginDescriptorFile.exists()) {
			throw new RalreTraException("Plugin descriptor does not exist: " + pluginDescriptorFile.getAbsolutePath(), RalreTraException.SEVERITY_ERROR);
		}

		if (!pluginDescriptorFile.canRead()) {
			throw new RalreTraException("Plugin descriptor not readable: " + pluginDescriptorFile.getAbsolutePath(), RalreTraException.SEVERITY_ERROR);
		}

		try {
			FileReader reader = new FileReader(pluginDescriptorFile);
			PluginDescriptor pluginDescriptor;
			try {
				pluginDescriptor = PluginDescriptor.fromXml(reader);
			} finally {
				try {
					// The reader is closed whether or not fromXml succeeds, and a failed close is
					// only logged.
					reader.close();
				} catch (IOException e) {
					LOGGER.warn("Could not close FileReader for: " + pluginDescriptorFile, e);
				}
			}

			return pluginDescriptor;
		} catch (FileNotFoundException e) {
			throw new RalreTraException("Cannot read plugin descriptor: " + pluginDescriptorFile.getAbsolutePath(), e, RalreTraException.SEVERITY_ERROR);
		}
	}

	/**
	 * Frame for {@link PluginDeployer#deployPlugin(String)} that extracts the archive
	 * to the runtime location automatically.
	 */
	public String deployPlugin( String pluginArchiveLocation) throws RalreTraException
	{
		// Deployment has to succeed first, because extraction looks up the uuid that deployment
		// records in the active configuration.
		String pluginImplementationId = this.pluginDeployer.deployPlugin(pluginArchiveLocation);

		try {
			/*
			 * Create a runtime version of the plugin.
			 */
			extractPluginArchive(pluginImplementationId);

			return pluginImplementationId;
		} catch (RalreTraException e) {
			// If extraction fails, the archive just deployed is undeployed again, so a failed
			// deployment leaves no deployed entry behind. The new exception carries only the
			// message text, not the original cause.
			this.pluginDeployer.undeployPlugin(pluginImplementationId);
			throw new RalreTraException("Plugin deployment failed!\n" + e.getMessage());
		}
	}

	/**
	 * Extract the plugin archive for a plugin identified by an
	 * <code>pluginImplementationId</code> to work location, and initialize the
	 * {@link PluginContext}.
	 *
	 * @param pluginImplementationId pluginImplementationId of the given plugin
	 *                               archive
	 * @throws RalreTraException
	 */
	@Override
	public void extractPluginArchive(String pluginImplementationId)
			throws RalreTraException {
		String pluginUuid = ServiceLocatorFactory.getServiceLocator().getConfigurationManager().getActiveConfiguration()
				.getDeployedPlugins().get(pluginImplementationId);

		// Extraction runs only when the container has no runtime location for this id and the
		// active configuration maps the id to a non-empty uuid. Otherwise the call only logs at
		// debug level and returns without error, so an id that is not deployed is skipped quietly.
		if ((null == this.pluginContainer.getRuntimePluginLocation(pluginImplementationId))
				&& StringUtils.isNotEmpty(pluginUuid)) {

			// The directory name joins id and uuid, for example "myplugin" and "ab12" give
			// "myplugin_ab12" under the work location. A redeployment with a new uuid therefore
			// unpacks into a fresh directory instead of reusing the old one.
			File unzipDestination = new File(LocationUtil.getWorkLocation(),
					pluginImplementationId + "_" +
							pluginUuid);
			try {
				// unpack the plugin to the runtime location.
				if (!unzipDestination.exists()) {
					ZipFile pluginArchive = new ZipFile(
							LocationUtil.getDeployedPluginArchiveLocation(pluginImplementationId));
					FileUtil.unzip(pluginArchive,
							unzipDestination);
				}

				// setup the new descriptor to use the new locations
				PluginContext<? extends Plugin> context = PluginContextFactory
						.getPluginContext(getDeployedPluginDescriptor(unzipDestination),
								unzipDestination.getAbsolutePath());

				// initialize the new plugin.
				if (null != context)
					initPluginContext(context);

			} catch (IOException e) {
				String message = "Could not extract plugin archive! pluginImplementationId: " + pluginImplementationId;
				LOGGER.error(message, e);
				// IO failures from opening or unpacking the archive are logged and rethrown
				// wrapped, so the caller sees one exception type.
				throw new RalreTraException(message, e, RalreTraException.SEVERITY_ERROR);
			} catch (RalreTraException e) {
				String message = "Could not load deployed plugin! pluginImplementationId: " + pluginImplementationId;
				LOGGER.error(message, e);
				// Descriptor or context failures are wrapped again, which keeps the original
				// exception as the cause.
				throw new RalreTraException(message, e, RalreTraException.SEVERITY_ERROR);
			} finally {
				// This runs on success as well as on failure, so the extracted directory is always
				// marked for deletion when the JVM exits. Extracted plugins last only for the
				// current process run.
				FileUtil.deleteDirectoryOnExit(unzipDestination);
			}
		} else {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Plugin archive for '" + pluginImplementationId + "' already extracted.");
			}
		}
	}

	@Override
	public void releasePluginContext(String pluginImplementationId) {
		PluginContext<? extends Plugin> context = this.pluginContainer
				.getPluginContextByImplementationId(pluginImplementationId);
		// An id with no loaded context is a no-op.
		if (null != context)
			releasePluginContext(context);
	}

	/**
	 * Frame for {@link PluginDeployer#undeployPlugin(String)} that releases loaded
	 * plugins in runtime automatically.
	 *
	 * @throws RalreTraException
	 */
	public void undeployPlugin(String pluginImplementationId) throws RalreTraException {
		// The loaded context is released before the deployer removes the plugin, so no live
		// instance outlives its deployment.
		releasePluginContext(pluginImplementationId);
		this.pluginDeployer.undeployPlugin(pluginImplementationId);
	}

	/**
	 * Method registers a new plugin instance
	 *
	 * @param pluginConfiguration the configuration for the plugin to add
	 * @throws RalreTraException
	 */
	public void addPluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration)
			throws RalreTraException {
		// A new configuration always starts in a pending state that matches its active flag. The
		// final status is left to later processing.
		pluginConfiguration
				.setStatus(pluginConfiguration.isActive() ? PluginConfigurationStatus.PENDING_ACTIVE
						: PluginConfigurationStatus.PENDING_INACTIVE);

		this.serviceLocator.getConfigurationManager().addPluginConfiguration(pluginConfiguration);

		// call the post create instance method
		this.serviceLocator.getPluginJobStarter().startJob(new CallPostCreateInstanceJob(pluginConfiguration));
	}

	/**
	 * Updates a plugin instance by adding the specified configuration.
	 *
	 * @param pluginConfiguration - the configuration to store.
	 *
	 * @throws RalreTraException
	 */
	public void updatePluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration)
			throws RalreTraException {

		ConfigurationManager configurationManager = this.serviceLocator.getConfigurationManager();
		// update the specified plug-in configuration

		configurationManager.updatePluginConfiguration(pluginConfiguration);

		// update the local variable because the stored configuration may have changed
		pluginConfiguration = configurationManager.getActiveConfiguration()
				.getPluginConfiguration(pluginConfiguration.getName());

		if (pluginConfiguration.isActive()) {
			schedulePluginJobs(pluginConfiguration);
		} else {
			removePluginJobs(pluginConfiguration);
		}
	}

	/**
	 * Method unregisters a plugin instance from the central storage
	 *
	 * @param pluginConfigurationName the name of the plugin configuration to remove
	 * @throws RalreTraException
	 */
	@Override
	public void removePluginConfiguration(String pluginConfigurationName) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Removing plugin configuration '" + pluginConfigurationName + "'.");
		}

		ConfigurationManager configurationManager = this.serviceLocator.getConfigurationManager();

		// check If there is a plugin configuration with the given name
		Configuration configuration = configurationManager.getActiveConfiguration();
		PluginConfiguration<? extends Plugin> pluginConfiguration = configuration
				.getPluginConfiguration(pluginConfigurationName);

		if (pluginConfiguration != null) {

			// Jobs are removed first so that no scheduled run starts against an instance that is
			// being removed.
			removePluginJobs(pluginConfiguration);

			// get the plugin
			Plugin plugin = getPluginByName(pluginConfigurationName);

			// invoke the PreRemove Method for the plugin
			try {
				if (LOGGER.isDebugEnabled())
					LOGGER.debug(String.format("Running preRemoveInstance for plugin instance '%s'.",
							pluginConfigurationName));

				plugin.preRemoveInstance();

				if (LOGGER.isDebugEnabled())
					LOGGER.debug(String.format("preRemoveInstance for plugin instance '%s' successfully completed.",
							pluginConfigurationName));
			} catch (Throwable e) {
				LOGGER.error(String.format(
						"Failed to run the preRemoveInstance method while removing the plugin instance '%s'",
						pluginConfigurationName), e);
			}

			configurationManager.removePluginConfiguration(pluginConfiguration);

			LOGGER.info("Plugin configuration '" + pluginConfigurationName + "' removed.");
		} else {
			// Removing an unknown name is an error, unlike the lookup methods, which return null.
			throw new RalreTraException(
					String.format("No PluginConfiguration with name '%s'  was found!", pluginConfigurationName), RalreTraException.SEVERITY_ERROR);
		}
	}

	/**
	 * Sets the status of a plugin configuration using the default message of the
	 * status.
	 *
	 * @param pluginConfigurationName The name of the plugin-configuration to update
	 *                                the status for.
	 * @param status                  The new status of the plugin-configuration.
	 */
	@Override
	public void setStatus(String pluginConfigurationName, PluginConfigurationStatus status) throws RalreTraException {
		// The status's default message is passed on and stored with the status.
		setStatus(pluginConfigurationName, status, status.getDefaultMessage());
	}

	/**
	 * Sets the status of a plugin configuration and schedules or removes its jobs
	 * accordingly.
	 *
	 * @param pluginConfigurationName The name of the plugin-configuration to update
	 *                                the status for.
	 * @param status                  The new status of the plugin-configuration.
	 */
	@Override
	public void setStatus(String pluginConfigurationName, PluginConfigurationStatus status, String statusMessage)
			throws RalreTraException {
		ConfigurationManager configurationManager = this.serviceLocator.getConfigurationManager();
		// set the status and its message for the active configuration.
		configurationManager.setStatus(pluginConfigurationName, status, statusMessage);

		// get the updated version of the plugin configuration.
		PluginConfiguration<? extends Plugin> pluginConfiguration = configurationManager.getActiveConfiguration()
				.getPluginConfiguration(pluginConfigurationName);

		// Only ACTIVE schedules jobs. Every other status, including the pending ones, removes
		// them.
		switch (status) {
			case ACTIVE:
				schedulePluginJobs(pluginConfiguration);
				break;
			default:
				removePluginJobs(pluginConfiguration);
				break;
		}

	}

	/**
	 * adds all required jobs for the given plugin
	 *
	 * @param pluginConfiguration the plugin configuration from which the plugin
	 *                            jobs should be created
	 */
	private void schedulePluginJobs(PluginConfiguration<? extends Plugin> pluginConfiguration) {
		Scheduler scheduler = this.serviceLocator.getScheduler();
		// A content provider gets two jobs, sync and housekeeping, each with its own pattern. A
		// scheduled task gets one job, and other plugin kinds get none.
		if (pluginConfiguration instanceof ContentProviderConfiguration) {
			scheduler.addSyncJob(pluginConfiguration.getName(),
					((ContentProviderConfiguration) pluginConfiguration).getSyncSchedulerPattern());
			scheduler.addHousekeeperJob(pluginConfiguration.getName(),
					((ContentProviderConfiguration) pluginConfiguration).getHousekeepingSchedulerPattern());
		} else if (pluginConfiguration instanceof ScheduledTaskConfiguration) {
			scheduler.addScheduledTaskJob(pluginConfiguration.getName(),
					((ScheduledTaskConfiguration) pluginConfiguration).getSchedule());
		}
	}

	/**
	 * removes all required jobs for the given plugin
	 *
	 * @param pluginConfiguration the plugin configuration from which the plugin
	 *                            jobs should be removed
	 */
	private void removePluginJobs(PluginConfiguration<? extends Plugin> pluginConfiguration) {
		Scheduler scheduler = this.serviceLocator.getScheduler();
		// This must stay in step with schedulePluginJobs, so that each job kind added there is
		// also removed here.
		if (pluginConfiguration instanceof ContentProviderConfiguration) {
			scheduler.removeSyncJob(pluginConfiguration.getName());
			scheduler.removeHousekeeperJob(pluginConfiguration.getName());
		} else if (pluginConfiguration instanceof ScheduledTaskConfiguration) {
			scheduler.removeScheduledTaskJob(pluginConfiguration.getName());
		}
	}

	public void initPluginConfigurations() {
		ConfigurationManager configurationManager = this.serviceLocator.getConfigurationManager();
		// Initialize the plug-In configurations.

		for (PluginConfiguration<? extends Plugin> pluginConfiguration : configurationManager.getActiveConfiguration()
				.getPluginConfigurations()) {
			// Inactive configurations get no jobs at startup.
			if (pluginConfiguration.isActive()) {
				schedulePluginJobs(pluginConfiguration);
			}
		}
	}

	@Override
	public void setCurrentHousekeepingJobNode(String contentProviderConfigurationName, int nodeId)
			throws RalreTraException {
		this.serviceLocator.getConfigurationManager().setCurrentHousekeepingJobNode(contentProviderConfigurationName,
				nodeId);
	}

	@Override
	public void resetCurrentHousekeepingJobNode(String contentProviderConfigurationName) throws RalreTraException {
		this.serviceLocator.getConfigurationManager().resetCurrentHousekeepingJobNode(contentProviderConfigurationName);
	}

	@Override
	public void setCurrentSyncJobNode(String contentProviderConfigurationName, int nodeId) throws RalreTraException {
		this.serviceLocator.getConfigurationManager().setCurrentSyncJobNode(contentProviderConfigurationName, nodeId);
	}

	@Override
	public void resetCurrentSyncJobNode(String contentProviderConfigurationName) throws RalreTraException {
		this.serviceLocator.getConfigurationManager().resetCurrentSyncJobNode(contentProviderConfigurationName);
	}

}
