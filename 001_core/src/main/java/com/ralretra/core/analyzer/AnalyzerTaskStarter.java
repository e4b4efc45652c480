package com.ralretra.core.analyzer;

/**
 * Starts content analyzer tasks.
 */
public interface AnalyzerTaskStarter {

	/**
	 * Starts an analyzer task for the given job.
	 * 
	 * @param job
	 *            The job describing the content to be analyzed.
	 */
	public void startTask(ContentAnalyzerJob job);

}
