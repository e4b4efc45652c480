package com.ralretra.core.quartz;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.exception.RalreTraRuntimeException;
import com.ralretra.core.plugin.provider.ContentProviderJob;
import com.ralretra.core.plugin.scheduled.ScheduledTask;
import com.ralretra.core.util.EnvironmentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.simpl.RAMJobStore;
import org.quartz.simpl.SimpleThreadPool;

/**
 * {@link Scheduler} over a Quartz scheduler of its own with an in-memory job store. Each job is keyed
 * by its task or provider name in the group of its kind ({@link #SYNC_JOB_GROUP},
 * {@link #HOUSEKEEPING_JOB_GROUP}, {@link #SCHEDULED_TASK_JOB_GROUP}, {@link #ANALYZER_CHAIN_TASK_GROUP}),
 * which {@link #getJobNames(String)} takes as job type. Adding a job under a name that has one replaces
 * it; a blank cron pattern schedules nothing.
 */
public class SchedulerImpl implements Scheduler {

	private static final Logger LOGGER = Logger.getLogger(SchedulerImpl.class);

	/** Group of the content synchronization jobs */
	public static final String SYNC_JOB_GROUP = "syncJobs";

	/** Group of the housekeeping jobs */
	public static final String HOUSEKEEPING_JOB_GROUP = "housekeepingJobs";

	/** Group of the scheduled task jobs */
	public static final String SCHEDULED_TASK_JOB_GROUP = "scheduledTaskJobs";

	/** Group of the analyzer chain tasks */
	public static final String ANALYZER_CHAIN_TASK_GROUP = "analyzerChainTasks";

	/** Numbers the Quartz schedulers of this JVM, whose names must differ */
	private static final AtomicInteger INSTANCES = new AtomicInteger();

	private final org.quartz.Scheduler scheduler;

	public SchedulerImpl() {
		Properties properties = new Properties();
		properties.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "RalreTraScheduler-" + INSTANCES.incrementAndGet());
		properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		properties.setProperty(StdSchedulerFactory.PROP_SCHED_MAKE_SCHEDULER_THREAD_DAEMON, "true");
		properties.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_CLASS, SimpleThreadPool.class.getName());
		properties.setProperty("org.quartz.threadPool.threadCount", "5");
		properties.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
		properties.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, RAMJobStore.class.getName());
		try {
			scheduler = new StdSchedulerFactory(properties).getScheduler();
		} catch (SchedulerException e) {
			throw new RalreTraRuntimeException("The scheduler could not be created", e);
		}
	}

	public void addScheduledTaskJob(String schedulerTaskName, String cronExpression) {
		addJob(SCHEDULED_TASK_JOB_GROUP, schedulerTaskName, cronExpression, ScheduledTaskJob.class);
	}

	public void addSyncJob(String providerName, String cronExpression) {
		addJob(SYNC_JOB_GROUP, providerName, cronExpression, SyncJob.class);
	}

	public void addHousekeeperJob(String providerName, String cronExpression) {
		addJob(HOUSEKEEPING_JOB_GROUP, providerName, cronExpression, HousekeepingJob.class);
	}

	public void removeAnalyzerChainTask(String schedulerTaskName) {
		removeJob(ANALYZER_CHAIN_TASK_GROUP, schedulerTaskName);
	}

	public void removeScheduledTaskJob(String schedulerTaskName) {
		removeJob(SCHEDULED_TASK_JOB_GROUP, schedulerTaskName);
	}

	public void removeSyncJob(String providerName) {
		removeJob(SYNC_JOB_GROUP, providerName);
	}

	public void removeHousekeeperJob(String providerName) {
		removeJob(HOUSEKEEPING_JOB_GROUP, providerName);
	}

	/**
	 * Removes all jobs and triggers; the scheduler keeps running.
	 */
	public void resetScheduler() throws SchedulerException {
		scheduler.clear();
	}

	/**
	 * Schedules the job with the trigger, replacing a job of the same key.
	 */
	public void scheduleJob(final JobDetail jobDetail, final CronTrigger trigger) throws SchedulerException {
		scheduler.scheduleJob(jobDetail, Collections.singleton(trigger), true);
	}

	/**
	 * @param jobType the group of the jobs, one of the <code>*_GROUP</code> constants
	 * @return the names of the jobs of that group, sorted
	 */
	public String[] getJobNames(String jobType) throws SchedulerException {
		List<String> names = new ArrayList<String>();
		for (JobKey key : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobType))) {
			names.add(key.getName());
		}
		Collections.sort(names);
		return names.toArray(new String[names.size()]);
	}

	public void startScheduler() throws SchedulerException {
		scheduler.start();
	}

	/**
	 * Replaces the job of that name in the group by one of the job class on the cron pattern; a blank
	 * pattern only removes it. An invalid pattern or a scheduler failure is logged and schedules nothing.
	 */
	private void addJob(String group, String name, String cronExpression, Class<? extends Job> jobClass) {
		removeJob(group, name);
		if (StringUtils.isBlank(cronExpression)) {
			LOGGER.info("No cron pattern for " + group + " job '" + name + "': nothing scheduled");
			return;
		}
		try {
			JobDetail job = JobBuilder.newJob(jobClass).withIdentity(name, group).build();
			CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity(name, group)
					.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression.trim())).build();
			scheduleJob(job, trigger);
			LOGGER.info("Scheduled " + group + " job '" + name + "' on '" + cronExpression + "'");
		} catch (RuntimeException e) {
			LOGGER.error("Invalid cron pattern '" + cronExpression + "' for " + group + " job '" + name + "'", e);
		} catch (SchedulerException e) {
			LOGGER.error("Could not schedule " + group + " job '" + name + "'", e);
		}
	}

	/** Removes the job of that name in the group, if there is one. */
	private void removeJob(String group, String name) {
		try {
			scheduler.deleteJob(new JobKey(name, group));
		} catch (SchedulerException e) {
			LOGGER.error("Could not remove " + group + " job '" + name + "'", e);
		}
	}

	/**
	 * Hands a content provider job for the provider named by the job key to the content provider job
	 * starter. One run of a provider's job at a time.
	 */
	private abstract static class ContentProviderQuartzJob implements Job {

		private final int jobType;

		ContentProviderQuartzJob(int jobType) {
			this.jobType = jobType;
		}

		public void execute(JobExecutionContext context) {
			String providerName = context.getJobDetail().getKey().getName();
			try {
				ServiceLocatorFactory.getServiceLocator().getContentProviderJobStarter()
						.startJob(new ContentProviderJob(providerName, jobType, EnvironmentUtil.getNodeId()));
			} catch (RuntimeException e) {
				LOGGER.error("Content provider job " + jobType + " of '" + providerName + "' failed", e);
			}
		}
	}

	/** Runs the synchronization of the provider named by the job key. */
	@DisallowConcurrentExecution
	public static class SyncJob extends ContentProviderQuartzJob {

		public SyncJob() {
			super(ContentProviderJob.JOB_DO_SYNCHRONIZATION);
		}
	}

	/** Runs the housekeeping of the provider named by the job key. */
	@DisallowConcurrentExecution
	public static class HousekeepingJob extends ContentProviderQuartzJob {

		public HousekeepingJob() {
			super(ContentProviderJob.JOB_DO_HOUSEKEEPING);
		}
	}

	/** Runs init(), execute() and destroy() of the scheduled task named by the job key. */
	@DisallowConcurrentExecution
	public static class ScheduledTaskJob implements Job {

		public void execute(JobExecutionContext context) {
			String taskName = context.getJobDetail().getKey().getName();
			try {
				ScheduledTask task = ServiceLocatorFactory.getServiceLocator().getPluginManager().getScheduledTask(taskName);
				if (task == null) {
					LOGGER.warn("No scheduled task '" + taskName + "'");
					return;
				}
				task.init();
				try {
					task.execute();
				} finally {
					task.destroy();
				}
			} catch (RuntimeException e) {
				LOGGER.error("Scheduled task '" + taskName + "' failed", e);
			}
		}
	}
}
