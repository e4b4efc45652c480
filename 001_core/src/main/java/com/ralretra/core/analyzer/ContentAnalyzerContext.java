package com.ralretra.core.analyzer;

import com.ralretra.core.model.Content;

/**
 * This is global context for content analyzer during a single analyzer call.
 * Implementations can store information across several component calls.
 */
public interface ContentAnalyzerContext {

	/**
	 * Returns the content handled by the current analyzer call.
	 */
	public Content getContent();
	
	public int getJobType();
	
	/**
	 * The job type is a plain int. Its values are the JOB_ADD, JOB_UPDATE and JOB_DELETE constants
	 * of ContentAnalyzerJob.
	 */
	public void setContent(Content content);
	
	public void setJobType(int type);
	
}
