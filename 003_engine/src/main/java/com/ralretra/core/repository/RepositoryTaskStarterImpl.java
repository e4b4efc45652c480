package com.ralretra.core.repository;

/** Not yet written. */
public class RepositoryTaskStarterImpl implements com.ralretra.core.repository.RepositoryTaskStarter {

	public void startTask(com.ralretra.core.repository.RepositoryJob a0) {
		throw new UnsupportedOperationException();
	}

}
