/*
 * Configuration for content provider plug-ins. It adds a security filter class name, sync and
 * housekeeping scheduler patterns, a node id, and two markers that hold the node of a running sync
 * or housekeeping job. The markers use -1 for no running job; the reset methods restore that value
 * and isSyncJobRunning and isHousekeepingJobRunning test for it. update extends the base merge by
 * copying the filter, patterns and node id from the other configuration.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.provider.ContentProvider;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * The Plugin-Configuration for a {@link ContentProvider}.
 *
 */
public class ContentProviderConfiguration extends AbstractPluginConfiguration<ContentProvider> implements Serializable {

	private static final long serialVersionUID = 5060222111189034148L;
	
	protected String securityFilterClass;
	protected String syncSchedulerPattern;
	protected String housekeepingSchedulerPattern;
	protected Integer nodeId;
	/**
	 * -1 marks that no sync job runs; isSyncJobRunning treats null the same way.
	 */
	protected Integer currentSyncJobNode = -1;
	protected Integer currentHousekeepingJobNode = -1;
	
	public ContentProviderConfiguration() {
		super(ContentProvider.class);		
	}
	
	public String getSyncSchedulerPattern() {
		return syncSchedulerPattern;
	}

	public void setSyncSchedulerPattern(String syncSchedulerPattern) {
		this.syncSchedulerPattern = syncSchedulerPattern;
	}

	public String getHousekeepingSchedulerPattern() {
		return housekeepingSchedulerPattern;
	}

	public void setHousekeepingSchedulerPattern(String housekeepingSchedulerPattern) {
		this.housekeepingSchedulerPattern = housekeepingSchedulerPattern;
	}

	public String getSecurityFilterClass() {
		return securityFilterClass;
	}

	public void setSecurityFilterClass(String securityFilterClass) {
		this.securityFilterClass = securityFilterClass;
	}
	
	public boolean hasSecurityFilter() {
		// Null and the empty string both mean no filter; whitespace alone still counts as a
		// filter.
		if (StringUtils.isEmpty(securityFilterClass)) {
			return false;
		}
		return true;
	}

	public void setNodeId(Integer nodeId) {
		this.nodeId = nodeId;
	}

	public Integer getNodeId() {
		return nodeId;
	}

	public Integer getCurrentSyncJobNode() {
		return currentSyncJobNode;
	}

	public void setCurrentSyncJobNode(Integer currentSyncJobNode) {
		this.currentSyncJobNode = currentSyncJobNode;
	}

	/**
	 * Sets the marker back to -1, the value isSyncJobRunning reads as idle.
	 */
	public void resetCurrentSyncJobNode() {
		this.currentSyncJobNode = -1;
	}
	
	public boolean isSyncJobRunning() {
		// The Integer is unboxed for the comparison with -1, so any other number, including 0,
		// counts as a running job.
		return (this.currentSyncJobNode != null && this.currentSyncJobNode != -1);		
	}

	public Integer getCurrentHousekeepingJobNode() {
		return currentHousekeepingJobNode;
	}

	public void setCurrentHousekeepingJobNode(Integer currentHousekeepingJobNode) {
		this.currentHousekeepingJobNode = currentHousekeepingJobNode;
	}

	public void resetCurrentHousekeepingJobNode() {
		this.currentHousekeepingJobNode = -1;
	}
	
	public boolean isHousekeepingJobRunning() {
		return (this.currentHousekeepingJobNode != null && this.currentHousekeepingJobNode != -1);		
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override	
	public void update(PluginConfiguration<? extends Plugin> other) throws RalreTraException {
		
		// The base checks and the init-parameter merge run before the type check below.
		super.update(other);
		
		if (!ContentProviderConfiguration.class.isInstance(other)) {
			throw new IllegalArgumentException("Other plugin configuration is not a ContentProviderConfiguration.");
		}
		
		updateContentProviderConfiguration((ContentProviderConfiguration)other);
	}

	private void updateContentProviderConfiguration(ContentProviderConfiguration other) throws RalreTraException {
		
		// Only these four fields are copied; the job-node markers keep this instance's values, so
		// merging never sets or clears a running-job marker.
		this.securityFilterClass = other.getSecurityFilterClass();		
		this.syncSchedulerPattern = other.getSyncSchedulerPattern();		
		this.housekeepingSchedulerPattern = other.getHousekeepingSchedulerPattern();		
		this.nodeId = other.getNodeId();
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("[ContentProviderConfiguration:");
		buffer.append(super.toString());
		buffer.append(" securityFilterClass: ");
		buffer.append(securityFilterClass);
		buffer.append(" type: ");
		buffer.append(PluginTypeEnum.CONTENTPROVIDER.getName());
		buffer.append(" syncSchedulerPattern: ");
		buffer.append(syncSchedulerPattern);
		buffer.append(" housekeepingSchedulerPattern: ");
		buffer.append(housekeepingSchedulerPattern);
		buffer.append(" nodeId: ");
		buffer.append(nodeId);
		// The labels are followed by the raw node values, -1 when no job runs.
		buffer.append(" isSyncJobRunning: ");
		buffer.append(currentSyncJobNode);
		buffer.append(" isHousekeepingJobRunning: ");
		buffer.append(currentHousekeepingJobNode);
		buffer.append("]");
		
		return buffer.toString();
		
	}

	@Override
	public PluginTypeEnum getType() {
		return PluginTypeEnum.CONTENTPROVIDER;
	}	
}
