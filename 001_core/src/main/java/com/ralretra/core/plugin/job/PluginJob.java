package com.ralretra.core.plugin.job;

import java.io.Serializable;

/**
 * A Job that can be started by a {@link PluginJobStarter}.
 * 
 */
public interface PluginJob extends Serializable {

	/**
	 * Kinds of plugin lifecycle work a job can carry; each job reports exactly one of these
	 * through getJobType.
	 */
	public static enum JobType {
		DEPLOY_PLUGIN,
		UNDEPLOY_PLUGIN,
		RELOAD_ACTIVE_CONFIGURATION,
		REMOVE_PLUGIN_CONFIGURATION,
		CALL_POST_CREATE_INSTANCE
	}

	/**
	 * Whether the job goes to a single consumer (QUEUE) or to every subscriber (TOPIC).
	 */
	public static enum Destination {
		QUEUE,
		TOPIC
	}

	/**
	 * This method will be called to run the task.
	 */
	public void execute();

	/**
	 * This method returns the type of job.
	 * 
	 * @return the JobType for this job.
	 */
	public JobType getJobType();

	/**
	 * This method returns the consumer of the job.
	 * 
	 * @return the Destination for this job.
	 */
	public Destination getDestination();

}
