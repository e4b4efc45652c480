package com.ralretra.core.analyzer;

import com.ralretra.core.config.ServiceLocatorFactory;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Hands each {@link ContentAnalyzerJob} to a {@link ContentAnalyzer} and runs it on a single thread, so the
 * jobs run one at a time in the order they were started. A delete job is waited for, so the content is
 * still stored while it is analysed.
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
		Future<?> analysis = analyzerThread.submit(contentAnalyzer);
		if (job.getJobType() == ContentAnalyzerJob.JOB_DELETE) {
			// The content is deleted once this returns, so its delete analysis must have ended.
			try {
				analysis.get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {
				LOGGER.error("Delete analysis failed: " + job, e);
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("startTask() - end");
		}
	}
}
