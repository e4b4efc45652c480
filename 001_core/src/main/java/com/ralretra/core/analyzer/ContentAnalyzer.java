package com.ralretra.core.analyzer;

/**
 * The analyzer interface.
 */
public interface ContentAnalyzer extends Runnable {

	/**
	 * Sets the content analyzer job.
	 * 
	 * @param job
	 *            The job.
	 */
	public void setContentAnalyzerJob(ContentAnalyzerJob job);

}
