package com.ralretra.core.quartz;

/** Not yet written. */
public class SchedulerImpl implements com.ralretra.core.quartz.Scheduler {

	public void addScheduledTaskJob(java.lang.String a0, java.lang.String a1) {
		throw new UnsupportedOperationException();
	}

	public void addSyncJob(java.lang.String a0, java.lang.String a1) {
		throw new UnsupportedOperationException();
	}

	public void addHousekeeperJob(java.lang.String a0, java.lang.String a1) {
		throw new UnsupportedOperationException();
	}

	public void removeAnalyzerChainTask(java.lang.String a0) {
		throw new UnsupportedOperationException();
	}

	public void removeScheduledTaskJob(java.lang.String a0) {
		throw new UnsupportedOperationException();
	}

	public void removeSyncJob(java.lang.String a0) {
		throw new UnsupportedOperationException();
	}

	public void removeHousekeeperJob(java.lang.String a0) {
		throw new UnsupportedOperationException();
	}

	public void resetScheduler() throws org.quartz.SchedulerException {
		throw new UnsupportedOperationException();
	}

	public void scheduleJob(org.quartz.JobDetail a0, org.quartz.CronTrigger a1) throws org.quartz.SchedulerException {
		throw new UnsupportedOperationException();
	}

	public java.lang.String[] getJobNames(java.lang.String a0) throws org.quartz.SchedulerException {
		throw new UnsupportedOperationException();
	}

	public void startScheduler() throws org.quartz.SchedulerException {
		throw new UnsupportedOperationException();
	}

}
