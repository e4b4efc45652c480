package com.ralretra.core.plugin.scheduled;

import com.ralretra.core.plugin.Plugin;

/**
 * Plugin run on a cron schedule. A new schedule set through setSchedule only takes effect once the
 * task is registered with the scheduler again.
 */
public interface ScheduledTask extends Plugin {

	/**
	 * Returns the schedule of the job as pattern according to the cron string syntax.
	 * 
	 * @return the scheduler pattern
	 */
	public String getSchedule();

	/**
	 * Sets the schedule of the job as pattern according to the cron string syntax.
	 * 
	 * @param cron the scheduler pattern
	 */
	public void setSchedule(String cron);

	/**
	 * This method will be called to run the task according to the schedule.
	 */
	public void execute();

}
