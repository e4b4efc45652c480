/*
 * Carries one content element and an integer job type (add, update or delete) to a content
 * analyzer. Both fields can be replaced through setters after construction, and the class is
 * Serializable.
 */
package com.ralretra.core.analyzer;

import com.ralretra.core.model.Content;

import java.io.Serializable;

/**
 * A content analyzer job: the content and the kind of operation (add, update
 * or delete) to perform on it.
 */
public class ContentAnalyzerJob implements Serializable {
	
	private static final long serialVersionUID = -364453121826282477L;
	/**
	 * The job type is a plain int. Neither the constructor nor setJobType checks it against these
	 * three constants.
	 */
	public static final int JOB_ADD = 0;
	public static final int JOB_UPDATE = 1;
	public static final int JOB_DELETE = 2;

	private Content content;
	private int jobType;

	public ContentAnalyzerJob(Content content, int jobType) {
		this.content = content;
		this.jobType = jobType;
	}
	
	public void setContent(Content content) {
		this.content = content;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	public Content getContent() {
		return content;
	}

	public int getJobType() {
		return jobType;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Produces, for example, "CONTENT: <content's toString> JOBTYPE: 1" for an update job; a
		// null content appends "null".
		StringBuffer buf = new StringBuffer();
		buf.append("CONTENT: ");
		buf.append(content);
		buf.append(" JOBTYPE: ");
		buf.append(jobType);
		return buf.toString();
	}
}
