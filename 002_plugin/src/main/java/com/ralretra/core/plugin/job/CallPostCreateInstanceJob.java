/*
 * Job that finds a configured plugin by name, calls its postCreateInstance and then moves the
 * configuration from a pending status to its final one through the plugin manager. Any failure
 * marks the configuration FAILED with the error message, and a failure while setting that status
 * is only logged. It reports the queue destination.
 */
package com.ralretra.core.plugin.job;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginManager;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class CallPostCreateInstanceJob implements
		PluginJob, Serializable {

	private static final long serialVersionUID = -5927118966218233837L;
	/** Logger for this job */
	private static Logger LOGGER = Logger
			.getLogger(CallPostCreateInstanceJob.class);

	/**
	 * Only the name and status are read from it; because the job is serializable, the concrete
	 * configuration object must be serializable too for the job to be serialized.
	 */
	private final PluginConfiguration<? extends Plugin> pluginConfiguration;

	public CallPostCreateInstanceJob(
			final PluginConfiguration<? extends Plugin> pluginConfiguration) {
		this.pluginConfiguration = pluginConfiguration;
	}
	@Override
	public void execute() {
		final PluginManager pluginManager = ServiceLocatorFactory
				.getServiceLocator().getPluginManager();
		final String name = pluginConfiguration.getName();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(
					"Running postCreateInstance for plugin instance '%s'.",
					name));
		}
		try {
			// If the plugin cannot be looked up or built, the lookup throws or gives null, and the
			// Throwable handler sets the status to FAILED.
			Plugin plugin = pluginManager.getPluginByName(pluginConfiguration.getName());
			plugin.postCreateInstance();
			// The status comes from the configuration object held by this job, not from the
			// manager again: PENDING_ACTIVE becomes ACTIVE, PENDING_INACTIVE becomes INACTIVE, and
			// any other value, for example ACTIVE already, is set to FAILED.
			switch (pluginConfiguration.getStatus()) {
			case PENDING_ACTIVE:
				pluginManager
						.setStatus(
								pluginConfiguration.getName(),
								PluginConfigurationStatus.ACTIVE);
				break;
			case PENDING_INACTIVE:
				pluginManager
						.setStatus(
								pluginConfiguration.getName(),
								PluginConfigurationStatus.INACTIVE);
				break;
			default:
				pluginManager
						.setStatus(
								pluginConfiguration.getName(),
								PluginConfigurationStatus.FAILED,
								"Unhandled plugin status.");
			}
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(String
						.format("postCreateInstance for plugin instance '%s' successfully completed.",
								name));
			}
			LOGGER.info(String
					.format("Deploy Plugin Request for %s completed.",
							pluginConfiguration
									.getName()));
		} catch (final RalreTraException e) {
			// Framework exceptions land here, including one thrown by setStatus inside the try, so
			// a configuration whose final status could not be set is then marked FAILED.
			LOGGER.error(
					String.format(
							"Deploy Plugin Request for %s failed.",
							pluginConfiguration.getName()),
					e);
			// The nested try keeps a failure to record FAILED from escaping execute; it is only
			// logged.
			try {
				pluginManager.setStatus(pluginConfiguration.getName(),
						PluginConfigurationStatus.FAILED,
						String.format("ERROR: %s",
								e.getMessage()));
			} catch (final RalreTraException statusException) {
				LOGGER.error(
						String.format(
								"Setting plugin instance status of %s to FAILED failed.",
								pluginConfiguration.getName()),
						statusException);
			}
		} catch (final Throwable t) {
			// Catches runtime exceptions and errors alike, so no failure leaves this job; a null
			// message gives the status text "ERROR: null".
			LOGGER.error(
					String.format(
							"Deploy Plugin Request for %s failed.",
							pluginConfiguration.getName()),
					t);
			try {
				pluginManager.setStatus(pluginConfiguration.getName(),
						PluginConfigurationStatus.FAILED,
						String.format("ERROR: %s",
								t.getMessage()));
			} catch (final RalreTraException statusException) {
				LOGGER.error(
						String.format(
								"Setting plugin instance status of %s to FAILED failed.",
								pluginConfiguration.getName()),
						statusException);
			}
		}
	}

	@Override
	public JobType getJobType() {
		return JobType.CALL_POST_CREATE_INSTANCE;

	}


	/**
	 * Sent to a queue, whereas the deploy and undeploy jobs go to a topic.
	 */
	@Override
	public Destination getDestination() {
		return Destination.QUEUE;
	}
}
