/*
 * Runs plugin jobs on the calling thread, but only those of type CALL_POST_CREATE_INSTANCE.
 */
package com.ralretra.core.plugin.job;

import org.apache.log4j.Logger;

public class PluginJobStarterImpl implements PluginJobStarter {
	
	private static final Logger LOGGER = Logger
	        .getLogger(PluginJobStarterImpl.class);
	
	@Override
	public void startJob(final PluginJob job) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("startJob(AdminJob job=" + job + ") - start");
		}
		switch (job.getJobType()) {
		case CALL_POST_CREATE_INSTANCE:
			job.execute();
			break;
		// Deploy, undeploy and removal jobs reach here and have no effect.
		default:
			break;
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("startJob(AdminJob job=" + job + ") - stop");
		}
	}

}
