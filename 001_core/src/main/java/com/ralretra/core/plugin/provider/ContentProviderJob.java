package com.ralretra.core.plugin.provider;

import java.io.Serializable;

/**
 * Serializable request to run housekeeping or synchronization for one named content provider,
 * optionally tied to a node.
 */
public class ContentProviderJob implements Serializable {

	/**
	 * Fixed so that serialized jobs stay readable when the class is recompiled.
	 */
	private static final long serialVersionUID = -6412855203580745790L;

	// internal jobs
	public static final int JOB_DO_HOUSEKEEPING = 0;
	/**
	 * jobType holds one of these constants; the constructor and setter accept any int, so callers
	 * must pass a known value.
	 */
	public static final int JOB_DO_SYNCHRONIZATION = 1;

	private int jobType;
	private String contentProviderName;
	/**
	 * Boxed so that it can be null, which leaves the job without a target node.
	 */
	private Integer nodeId;

	/**
	 * No argument is checked; a null provider name or nodeId is stored as given.
	 */
	public ContentProviderJob(String contentProviderName, int jobType, Integer nodeId) {
		this.contentProviderName = contentProviderName;
		this.jobType = jobType;
		this.nodeId = nodeId;
	}

	/**
	 * @param jobType the jobType to set
	 */
	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	/**
	 * @return the jobType
	 */
	public int getJobType() {
		return jobType;
	}

	/**
	 * @return the ContentProviderName
	 */
	public String getContentProviderName() {
		return contentProviderName;
	}

	/**
	 * @return the nodeId
	 */
	public Integer getNodeId() {
		return nodeId;
	}

	/**
	 * @param contentProviderName the contentProviderName to set
	 */
	public void setContentProviderName(String contentProviderName) {
		this.contentProviderName = contentProviderName;
	}

	/**
	 * @param nodeId the nodeId to set
	 */
	public void setNodeId(Integer nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * Used in logs; shows all three fields, with null printed as "null".
	 */
	@Override
	public String toString() {
		return "ContentProviderJob [jobType=" + jobType + ", contentProviderName=" + contentProviderName + ", nodeId="
				+ nodeId + "]";
	}

}
