package com.ralretra.core.quartz;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;

/**
 * Wrapper around the Quartz scheduler for task, sync and housekeeping jobs. Jobs are keyed by task
 * or provider name, so one name maps to one job of each kind.
 */
public interface Scheduler {

	/**
	 * Add a new ScheduledTaskJob to the Quartz scheduler
	 */
	public void addScheduledTaskJob(String schedulerTaskName, String cronExpression);

	/**
	 * Adds a new content sync job.
	 * <p>
	 * IMPORTANT: This API should only be used, if a provider is deployed locally, NOT if it is deployed on a different
	 * node (provider is a "proxy-provider").
	 * 
	 * @param providerName name of the provider for which the content synchronization will be performed
	 * @param cronExpression cron expression specifying when to perform content synchronization
	 */
	public void addSyncJob(String providerName, String cronExpression);

	/**
	 * Adds a new housekeeping job
	 * <p>
	 * IMPORTANT: This API should only be used, if a provider is deployed locally, NOT if it is deployed on a different
	 * node (provider is a "proxy-provider").
	 * 
	 * @param providerName name of the provider for which the housekeeping will be performed
	 * @param cronExpression cron expression specifying when to perform housekeeping
	 */
	public void addHousekeeperJob(String providerName, String cronExpression);

	/**
	 * Remove the analyzer chain task with the given name.
	 */
	public void removeAnalyzerChainTask(String schedulerTaskName);

	/**
	 * Remove the ScheduledTaskJob from the Quartz scheduler
	 */
	public void removeScheduledTaskJob(String schedulerTaskName);

	/**
	 * Remove the content synchronization job for that provider name, if one exists.
	 * <p>
	 * IMPORTANT: This API should only be used, if a provider is deployed locally, NOT if it is deployed on a different
	 * node (provider is a "proxy-provider").
	 * 
	 * @param providerName name of the provider for which the content synchronization will be performed
	 */
	public void removeSyncJob(String providerName);

	/**
	 * Remove the housekeeping job for that provider name, if one exists.
	 * <p>
	 * IMPORTANT: This API should only be used, if a provider is deployed locally, NOT if it is deployed on a different
	 * node (provider is a "proxy-provider").
	 * 
	 * @param providerName name of the provider for which the housekeeping will be performed
	 */
	public void removeHousekeeperJob(String providerName);

	/**
	 * Reset the scheduler.
	 * 
	 * @throws SchedulerException
	 */
	public void resetScheduler() throws SchedulerException;

	/**
	 * Registers a job directly with its cron trigger; this bypasses the typed add methods above.
	 */
	public void scheduleJob(final JobDetail jobDetail, final CronTrigger trigger) throws SchedulerException;

	/**
	 * Get all jobs names of the specified type from the Quartz scheduler.
	 * 
	 * @param jobType type of a job
	 * @return a string array containing job names
	 * @throws SchedulerException
	 */
	public String[] getJobNames(String jobType) throws SchedulerException;

	/**
	 * Start the scheduler
	 */
	public void startScheduler() throws SchedulerException;

}
