/*
 * Declares a Runnable task that receives its RepositoryJob through a setter rather than a
 * constructor.
 */
package com.ralretra.core.repository;

public interface RepositoryTaskRunner extends Runnable {

	public void setRepositoryJob(RepositoryJob repositoryJob);

}
