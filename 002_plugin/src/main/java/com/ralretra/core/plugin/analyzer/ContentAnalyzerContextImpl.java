/*
 * Carries the content and job type that AbstractAnalyzerTask.setContext and its isNewJob,
 * isUpdateJob and isDeleteJob checks read. Both values can be replaced through setters after
 * construction.
 */
package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.analyzer.ContentAnalyzerContext;
import com.ralretra.core.model.Content;

import java.io.Serializable;

public class ContentAnalyzerContextImpl implements Serializable, ContentAnalyzerContext {
	
	private static final long serialVersionUID = 4276114392292693300L;

	/* (non-Javadoc)
	 * @see com.ralretra.core.analyzer.ContentAnalyzerContext#getContent()
	 */
	@Override
	public Content getContent() {
		return content;
	}
	
	/**
	 * Sets the content.
	 * @param content The content to be analyzed.
	 */
	public void setContent(Content content) {
		this.content = content;
	}
	
	private Content content;
	
	/**
	 * jobType is not checked here; a value that matches none of the ContentAnalyzerJob constants
	 * makes all three job checks return false.
	 */
	public ContentAnalyzerContextImpl(Content content, int jobType) {
		this.content = content;
		this.jobType = jobType;
	}
	
	/* (non-Javadoc)
	 * @see com.ralretra.core.analyzer.ContentAnalyzerContext#getJobType()
	 */
	@Override
	public int getJobType() {
		return jobType;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	private int jobType;
}
