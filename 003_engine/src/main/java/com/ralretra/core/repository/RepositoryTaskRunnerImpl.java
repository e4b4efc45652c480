package com.ralretra.core.repository;

/** Not yet written. */
public class RepositoryTaskRunnerImpl implements com.ralretra.core.repository.RepositoryTaskRunner {

	public void setRepositoryJob(com.ralretra.core.repository.RepositoryJob a0) {
		throw new UnsupportedOperationException();
	}

	public void run() {
		throw new UnsupportedOperationException();
	}

}
