package com.ralretra.core.analyzer;

import com.ralretra.core.config.ServiceLocatorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Hands each {@link ContentAnalyzerJob} to a {@link ContentAnalyzer} and runs it on a single thread, so the
 * jobs run one at a time in the order they were started.
 */
public class AnalyzerTaskStarterImpl implements AnalyzerTaskStarter {

	private static final Logger LOGGER = Logger.getLogger(AnalyzerTaskStarterImpl.class);

	private final ExecutorService analyzerThread = Executors.newSingleThreadExecutor();

	@Override
	public void startTask(ContentAnalyzerJob job) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("startTask(job=" + job + ") - start");
		}

		ContentAnalyzer contentAnalyzer = ServiceLocatorFactory.getServiceLocator().getContentAnalyzer();
		contentAnalyzer.setContentAnalyzerJob(job);
		analyzerThread.execute(contentAnalyzer);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("startTask() - end");
		}
	}
}
