package com.ralretra.core.repository;

/**
 * Interface for {#link RepositoryJob}s
 * 
 */
public interface RepositoryTaskStarter {

	/**
	 * Dispatches a RepositoryJob for execution.
	 */
	public void startTask(RepositoryJob repositoryJob);

}
