package com.ralretra.core.repository;

import com.ralretra.core.analyzer.ContentAnalyzerJob;
import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.event.Event;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Content;

import org.apache.log4j.Logger;

/**
 * Performs one {@link RepositoryJob}: stores, replaces or deletes the content in the repository and the
 * index, fires the matching content event and starts the analysis of the content.
 */
public class RepositoryTaskRunnerImpl implements RepositoryTaskRunner {

	private static final Logger LOGGER = Logger.getLogger(RepositoryTaskRunnerImpl.class);

	private RepositoryJob repositoryJob;

	@Override
	public void setRepositoryJob(RepositoryJob repositoryJob) {
		this.repositoryJob = repositoryJob;
	}

	@Override
	public void run() {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("run() - start - job: " + repositoryJob);
		}
		ServiceLocator locator = ServiceLocatorFactory.getServiceLocator();
		try {
			switch (repositoryJob.getJobType()) {
			case ADD:
				add(locator, repositoryJob.getContent());
				break;
			case UPDATE:
				update(locator, repositoryJob.getContent());
				break;
			case DELETE:
				delete(locator, repositoryJob.getContent());
				break;
			}
		} catch (RalreTraException e) {
			LOGGER.error("Repository job failed: " + repositoryJob, e);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("run() - end");
		}
	}

	/**
	 * Stores the new content (which gives it its id), indexes it, fires the new-content event and starts its
	 * analysis. Nothing is done when a content of the same url and provider is stored already.
	 */
	private void add(ServiceLocator locator, Content content) throws RalreTraException {
		if (locator.getRepositoryReader().contains(content.getContentUrl(), content.getProvider())) {
			LOGGER.warn("Content to add is already in the repository: " + content);
			return;
		}
		locator.getRepositoryWriter().addOrUpdateContent(content);
		locator.getIndexWriter().add(content);
		locator.getEventPublisher().fireEvent(Event.contentNewEvent(content));
		locator.getAnalyzerTaskStarter().startTask(new ContentAnalyzerJob(content, ContentAnalyzerJob.JOB_ADD));
	}

	/**
	 * Replaces the content stored under the same url and provider, keeping its id, updates the index, fires
	 * the change event and starts the analysis. Nothing is done when no such content is stored.
	 */
	private void update(ServiceLocator locator, Content content) throws RalreTraException {
		Content stored = locator.getRepositoryReader().getContent(content.getContentUrl(), content.getProvider());
		if (stored == null) {
			LOGGER.error("Unable to update content, it is not in the repository: " + content);
			return;
		}
		content.setContentId(stored.getContentId());
		locator.getRepositoryWriter().addOrUpdateContent(content);
		locator.getIndexWriter().update(content);
		locator.getEventPublisher().fireEvent(Event.contentChangeEvent(content));
		locator.getAnalyzerTaskStarter().startTask(new ContentAnalyzerJob(content, ContentAnalyzerJob.JOB_UPDATE));
	}

	/**
	 * Runs the delete analysis of the stored content to its end, then deletes it from the repository and the
	 * index and fires the delete event. Nothing is done when the content is not stored.
	 */
	private void delete(ServiceLocator locator, Content content) throws RalreTraException {
		Content stored = content == null ? null
				: locator.getRepositoryReader().getContent(content.getContentUrl(), content.getProvider());
		if (stored == null) {
			LOGGER.warn("Content to delete is not in the repository: " + content);
			return;
		}
		locator.getAnalyzerTaskStarter().startTask(new ContentAnalyzerJob(stored, ContentAnalyzerJob.JOB_DELETE));
		locator.getRepositoryWriter().deleteContent(stored);
		locator.getIndexWriter().remove(stored);
		locator.getEventPublisher().fireEvent(Event.contentDeleteEvent(stored));
	}
}
