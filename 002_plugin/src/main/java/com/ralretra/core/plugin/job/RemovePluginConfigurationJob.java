/*
 * Job that removes a named plugin configuration through a plugin manager and logs the outcome; it
 * reports the queue destination, and its target name can be changed through the setter before it
 * runs.
 */
package com.ralretra.core.plugin.job;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.container.PluginManagerImpl;

import org.apache.log4j.Logger;

/**
 * Plugin Job to remove a plugin configuration given its name.
 * 
 */
public class RemovePluginConfigurationJob implements
                                         PluginJob {

	private static final long serialVersionUID = -8169456759880848258L;
	/** Logger for this job */
	private static Logger LOGGER = Logger
	        .getLogger(RemovePluginConfigurationJob.class);

	private String pluginConfigurationName;

	public RemovePluginConfigurationJob(
    String pluginConfigurationName) {
		this.pluginConfigurationName = pluginConfigurationName;
	}

	@Override
	public void execute() {
      try
      {
          // A new PluginManagerImpl is built on each run, so this works on a separate instance
          // from the one the other jobs get from the service locator.
          PluginManager pluginManager = new PluginManagerImpl();
        pluginManager.removePluginConfiguration(pluginConfigurationName);
          LOGGER.info(String
                  .format("Remove Plugin Configuration Request for %s completed.",
                          pluginConfigurationName));
      }
      catch(RalreTraException e)
      {
          // The log line carries only the configuration name, and the job returns normally after a
          // failure.
          LOGGER.error(String.format
                  ("Error while removing plugin configuration %s.",
                          pluginConfigurationName));
      }
	}

	@Override
	public JobType getJobType() {
		return JobType.REMOVE_PLUGIN_CONFIGURATION;
	}


	public String getPluginConfigurationName() {
		return pluginConfigurationName;
	}

	/**
	 * The name is not final, so the target configuration can be changed after construction.
	 */
	public void setPluginConfigurationName(
			String pluginConfigurationName) {
		this.pluginConfigurationName = pluginConfigurationName;
	}

	@Override
	public Destination getDestination() {
		return Destination.QUEUE;
	}
}
