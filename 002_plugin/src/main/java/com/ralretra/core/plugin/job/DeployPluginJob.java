package com.ralretra.core.plugin.job;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.PluginManager;

import org.apache.log4j.Logger;

/**
 * Plugin Job to deploy a plugin given its implementation id.
 * 
 */
public class DeployPluginJob implements PluginJob {

	private static final long serialVersionUID = 6624699966223274604L;

	/** Logger for this job */
	private static Logger LOGGER = Logger
			.getLogger(DeployPluginJob.class);

	private final String pluginImplementationId;

	public DeployPluginJob(final String pluginImplementationId) {
		this.pluginImplementationId = pluginImplementationId;
	}

	@Override
	public void execute() {
		final PluginManager pluginManager = ServiceLocatorFactory
				.getServiceLocator().getPluginManager();
		try {
			// A failed extraction is logged as an error, and the "completed" message is written
			// only after a successful one.
			pluginManager.extractPluginArchive(pluginImplementationId);
			LOGGER.info(String.format(
					"Deploy Plugin Request for %s completed.",
					pluginImplementationId));
		} catch (RalreTraException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	@Override
	public JobType getJobType() {
		return JobType.DEPLOY_PLUGIN;
	}

	
	
	@Override
	public Destination getDestination() {
		// Sent to a topic, so every receiving node extracts the archive.
		return Destination.TOPIC;
	}
}
