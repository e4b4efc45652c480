/*
 * Configuration for scheduled task plugins. It adds a schedule string to the base plugin
 * configuration, and update copies both the base values and that schedule from another
 * scheduled-task configuration.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.scheduled.ScheduledTask;

import java.io.Serializable;

public class ScheduledTaskConfiguration extends AbstractPluginConfiguration<ScheduledTask> implements Serializable {

	private static final long serialVersionUID = -8493906969603518638L;

	/**
	 * Stored exactly as set; no format check is made on this class's path.
	 */
	private String schedule;

	public ScheduledTaskConfiguration() {
		super(ScheduledTask.class);
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	/**
	 * Takes the other's init parameters and schedule over.
	 */
	@Override
	public void update(PluginConfiguration<? extends Plugin> other) throws RalreTraException {
		// super.update runs before the type check, so whatever it changes stays changed when the
		// check then throws; only the schedule is left untouched.
		super.update(other);

		if (!ScheduledTaskConfiguration.class.isInstance(other)) {
			throw new IllegalArgumentException("Other plugin configuration is not a ScheduledTaskConfiguration.");
		}

		// A null schedule on the other configuration is copied over as null.
		this.schedule = ((ScheduledTaskConfiguration) other).getSchedule();
	}

	/**
	 * Produces "[ScheduledTaskConfiguration:<super text> schedule: <schedule> type: <type name>]",
	 * with "null" appended when no schedule is set.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[ScheduledTaskConfiguration:");
		buffer.append(super.toString());
		buffer.append(" schedule: ");
		buffer.append(schedule);
		buffer.append(" type: ");
		buffer.append(PluginTypeEnum.SCHEDULEDTASK.getName());
		buffer.append("]");
		return buffer.toString();
	}

	@Override
	public PluginTypeEnum getType() {
		return PluginTypeEnum.SCHEDULEDTASK;
	}
}
