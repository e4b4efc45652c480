/*
 * Runs a content provider job on the current node. startJob looks up the plugin named in the job
 * and, when it is a ContentProvider, wraps its housekeeping or synchronization call between init
 * and destroy. Before the call it records this node as the job's node through the plugin manager,
 * and it clears that record in a finally block so that a failing job does not leave it set. A job
 * is skipped when the licence is expired or when the configuration reports that kind of job as
 * already running.
 */
package com.ralretra.core.plugin.provider;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.util.EnvironmentUtil;

import org.apache.log4j.Logger;

/**
 * This ContentProviderJobStarterImpl is the connection between a {@link ContentProviderJob} and the {@link ContentProvider}
 * which executes it.
 */
public class ContentProviderJobStarterImpl implements ContentProviderJobStarter {

	private static final Logger LOGGER = Logger.getLogger(ContentProviderJobStarterImpl.class);

	/**
	 * Fetched once at class initialization and shared by every instance and call.
	 */
	private static final ServiceLocator serviceLocator = ServiceLocatorFactory.getServiceLocator();


	/**
	 * Runs the housekeeping or synchronization of the content provider named in the job, unless the licence is expired or
	 * such a job is already running for that content provider.
	 **/
	public void startJob(ContentProviderJob job) {
		if (LOGGER.isDebugEnabled()) LOGGER.debug("startTask(ContentProviderJob job=" + job +") - start");

		if (serviceLocator.getConfigurationManager().getActiveConfiguration().getProductInfo().isExpired()) {
			LOGGER.fatal("LICENCE EXPIRED: Job could not be executed!");
		} else {
			long start = System.currentTimeMillis();
			LOGGER.info(String.format("Start job (%s) for plugin %s.", job.getJobType(), job.getContentProviderName()));

			ContentProviderConfiguration cpConfiguration = null;

			// If no ContentProvider comes back under this name, nothing runs, but the duration is
			// still logged below.
			Plugin plugin = serviceLocator.getPluginManager().getPluginByName(job.getContentProviderName());

			if (plugin instanceof ContentProvider) {
				cpConfiguration = (ContentProviderConfiguration) serviceLocator.getConfigurationManager().getActiveConfiguration().getPluginConfiguration(job.getContentProviderName());

				ContentProvider provider = (ContentProvider) plugin;
				// init always runs before the switch and destroy after it, even when the job is
				// skipped or its type matches neither case.
				provider.init();

				switch (job.getJobType()) {
				case ContentProviderJob.JOB_DO_HOUSEKEEPING: {
					// When housekeeping is reported as running, the job is only logged as skipped;
					// synchronization has its own check below.
					if (!cpConfiguration.isHousekeepingJobRunning()) {
						try {
							// A failure to record the node is only logged, and housekeeping still
							// runs.
							serviceLocator.getPluginManager().setCurrentHousekeepingJobNode(cpConfiguration.getName(), EnvironmentUtil.getNodeId());
						} catch (RalreTraException e) {
							LOGGER.error("Error updating ContentProviderConfiguration!");
						}
						try {
							provider.doHousekeeping();
						} catch (Throwable t) {
							// Catching Throwable keeps plugin errors from escaping, so the node
							// record is reset and destroy is still reached.
							LOGGER.error("Error while executing ContentProviderJob! ", t);
						} finally {
							if (LOGGER.isDebugEnabled())
								LOGGER.debug("Reset HousekeepingJobRunning");

							try {
								serviceLocator.getPluginManager().resetCurrentHousekeepingJobNode(cpConfiguration.getName());
							} catch (RalreTraException e) {
								LOGGER.error("Error updating ContentProviderConfiguration!");
							}
						}
					} else {
						LOGGER.info("Skipping Housekeeping for plugin " + job.getContentProviderName() + " another job is still running!");
					}
					break;
				}
				case ContentProviderJob.JOB_DO_SYNCHRONIZATION: {
					if (!cpConfiguration.isSyncJobRunning()) {
						try {
							// As in housekeeping, a failure here is logged and synchronization
							// still proceeds.
							serviceLocator.getPluginManager().setCurrentSyncJobNode(cpConfiguration.getName(), EnvironmentUtil.getNodeId());
						} catch (RalreTraException e) {
							LOGGER.error("Error updating ContentProviderConfiguration!");
						}
						try {
							provider.doSynchronization();
						} catch (Throwable t) {
							LOGGER.error("Error while executing ContentProviderJob! ", t);
						} finally {
							if (LOGGER.isDebugEnabled())
								LOGGER.debug("Reset SyncJobRunning");

							try {
								serviceLocator.getPluginManager().resetCurrentSyncJobNode(cpConfiguration.getName());
							} catch (RalreTraException e) {
								LOGGER.error("Error updating ContentProviderConfiguration!");
							}
						}
					} else {
						LOGGER.info("Skipping Syncronisation for plugin " + job.getContentProviderName() + " another job is still running!");
					}
					break;
				}

				}
				provider.destroy();
			}

			// The duration covers lookup, init, the job and destroy, but not the licence check.
			long duration = System.currentTimeMillis() - start;
			LOGGER.info("Completed synchonizing for plugin " + job.getContentProviderName() + " in " + duration + " ms.");
			if (LOGGER.isDebugEnabled()) LOGGER.debug("startTask(ContentProviderJob job=" + job + ") - stop");

		}
	}

}
