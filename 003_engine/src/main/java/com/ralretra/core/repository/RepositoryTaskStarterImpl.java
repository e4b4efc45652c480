package com.ralretra.core.repository;

import com.ralretra.core.config.ServiceLocatorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Hands each {@link RepositoryJob} to a {@link RepositoryTaskRunner} and runs it on a single thread, so the
 * jobs run one at a time in the order they were started.
 */
public class RepositoryTaskStarterImpl implements RepositoryTaskStarter {

	private static final Logger LOGGER = Logger.getLogger(RepositoryTaskStarterImpl.class);

	private final ExecutorService repositoryThread = Executors.newSingleThreadExecutor();

	@Override
	public void startTask(RepositoryJob repositoryJob) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("startTask(repositoryJob=" + repositoryJob + ") - start");
		}

		RepositoryTaskRunner runner = ServiceLocatorFactory.getServiceLocator().getRepositoryTaskRunner();
		runner.setRepositoryJob(repositoryJob);
		repositoryThread.execute(runner);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("startTask() - end");
		}
	}
}
