package com.ralretra.core.repository;

/**
 * Interface for {#link RepositoryJob}s
 * 
 */
public interface RepositoryTaskStarter {

	/**
	 * Dispatches a RepositoryJob for execution; despite its name, the parameter is a
	 * RepositoryJob.
	 */
	public void startTask(RepositoryJob analyzerJob);

}
