/*
 * Runs, on whichever thread calls run, the analyzer tasks for the job set beforehand, then fires
 * the analyzed event that matches the job's type. The job field is the only state that the setter,
 * run and runTask share, so setContentAnalyzerJob must come before run. runTask contains each
 * task's lookup miss or thrown failure, so later tasks and the event still happen.
 */
package com.ralretra.core.analyzer;

import com.ralretra.core.config.Configuration;
import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration;
import com.ralretra.core.event.Event;
import com.ralretra.core.event.EventPublisher;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.analyzer.AnalyzerTask;
import com.ralretra.core.plugin.analyzer.ContentAnalyzerContextImpl;

import org.apache.log4j.Logger;

/**
 * Runs the analyzer tasks of the active configuration on the content of one {@link ContentAnalyzerJob}:
 * the active annotation tasks first, then the concept tasks, then the relation tasks, each kind in
 * configuration order; then fires the matching analyzed event.
 */
public class ContentAnalyzerImpl implements ContentAnalyzer {

	private static final Logger LOGGER = Logger.getLogger(ContentAnalyzerImpl.class);

	/**
	 * Read by run and by every runTask call, so it must not be replaced while run is in progress.
	 */
	private ContentAnalyzerJob job;

	@Override
	public void setContentAnalyzerJob(ContentAnalyzerJob job) {
		this.job = job;
	}

	@Override
	public void run() {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("run() - start - job: " + job);
		}
		ServiceLocator locator = ServiceLocatorFactory.getServiceLocator();
		// The configuration is fetched once per run, so a change made during a run takes effect
		// with the next job.
		Configuration configuration = locator.getConfigurationManager().getActiveConfiguration();
		PluginManager pluginManager = locator.getPluginManager();

		for (AnnotationAnalyzerTaskConfiguration config : configuration.getAnnotationAnalyzerTaskConfigurations()) {
			if (config.isActive()) {
				// The plugin manager looks the task up by its configuration name, and runTask logs
				// a null result.
				runTask(config.getName(), pluginManager.getAnnotationAnalyzerTask(config.getName()));
			}
		}
		for (ConceptAnalyzerTaskConfiguration config : configuration.getConceptAnalyzerTaskConfigurations()) {
			if (config.isActive()) {
				runTask(config.getName(), pluginManager.getConceptAnalyzerTask(config.getName()));
			}
		}
		for (RelationAnalyzerTaskConfiguration config : configuration.getRelationAnalyzerTaskConfigurations()) {
			if (config.isActive()) {
				runTask(config.getName(), pluginManager.getRelationAnalyzerTask(config.getName()));
			}
		}

		EventPublisher eventPublisher = locator.getEventPublisher();
		// The event fires only after every task has returned or failed; any other job type fires
		// none.
		switch (job.getJobType()) {
		case ContentAnalyzerJob.JOB_ADD:
			eventPublisher.fireEvent(Event.contentNewAnalyzedEvent(job.getContent()));
			break;
		case ContentAnalyzerJob.JOB_UPDATE:
			eventPublisher.fireEvent(Event.contentChangeAnalyzedEvent(job.getContent()));
			break;
		case ContentAnalyzerJob.JOB_DELETE:
			eventPublisher.fireEvent(Event.contentDeleteAnalyzedEvent(job.getContent()));
			break;
		default:
			break;
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("run() - end");
		}
	}

	/**
	 * Runs one task on the job's content; a task that cannot be found or that fails is logged and skipped.
	 */
	private void runTask(String taskName, AnalyzerTask task) {
		if (task == null) {
			LOGGER.error("Analyzer task not found: " + taskName);
			return;
		}
		try {
			// Each task gets a fresh context from the job's content and type.
			task.setContext(new ContentAnalyzerContextImpl(job.getContent(), job.getJobType()));
			task.init();
			task.execute();
			// This line is skipped when init or execute throws, because it is in the same try
			// block.
			task.destroy();
		} catch (Throwable t) {
			LOGGER.error("Analyzer task " + taskName + " failed on job " + job, t);
		}
	}
}
