/*
 * Job that releases the plugin context of a plugin implementation through the shared plugin
 * manager, then logs completion; it is sent to a topic.
 */
package com.ralretra.core.plugin.job;

import com.ralretra.core.config.ServiceLocatorFactory;

import org.apache.log4j.Logger;

/**
 * Plugin Job to undeploy a plugin given its implementation id.
 * 
 */
public class UndeployPluginJob implements PluginJob {

	private static final long serialVersionUID = -7954732757603267851L;
	/** Logger for this job */
	private static Logger LOGGER = Logger
	        .getLogger(UndeployPluginJob.class);

	private final String pluginImplementationId;

	public UndeployPluginJob(final String pluginImplementationId) {
		this.pluginImplementationId = pluginImplementationId;
	}

	@Override
	public void execute() {
		// Nothing is caught here, so a runtime exception from the release skips the completion log
		// and reaches whoever runs the job.
		ServiceLocatorFactory.getServiceLocator().getPluginManager()
		        .releasePluginContext(pluginImplementationId);
		LOGGER.info(String.format(
		        "Undeploy Plugin Request for %s completed.",
		        pluginImplementationId));
	}

	@Override
	public JobType getJobType() {
		return JobType.UNDEPLOY_PLUGIN;
	}

	
	
	@Override
	public Destination getDestination() {
		return Destination.TOPIC;
	}
}
