/*
 * Hands an event to the active listeners without waiting for them. For each active listener
 * configuration of the active configuration, fireEvent wraps the event and the listener's name in
 * an EventMessage. It gives that message to a new EventRunnerImpl and queues the runner on a
 * shared thread pool, then returns before any listener has run.
 */
package com.ralretra.core.event;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.EventListenerConfiguration;
import com.ralretra.core.exception.RalreTraException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Delivers each event to every active event listener of the active configuration, each through its own
 * {@link EventRunner} on a fixed pool of 10 threads.
 */
public class EventPublisherImpl implements EventPublisher {

	private static final Logger LOGGER = Logger.getLogger(EventPublisherImpl.class);

	/**
	 * Shared by all calls; with more than ten runners queued the rest wait, and runners on
	 * different threads may finish in any order.
	 */
	private final ExecutorService eventThreadPool = Executors.newFixedThreadPool(10);

	@Override
	public void fireEvent(final Event eventObject) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("fireEvent(eventObject=" + eventObject + ") - start");
		}

		for (EventListenerConfiguration config : ServiceLocatorFactory.getServiceLocator().getConfigurationManager()
				.getActiveConfiguration().getEventListenerConfigurations()) {
			if (config.isActive()) {
				// A new runner per listener, since a runner holds one message.
				EventRunner eventRunner = new EventRunnerImpl();
				try {
					eventRunner.setEventMessage(new EventMessage(eventObject, config.getName()));
					eventThreadPool.execute(eventRunner);
				} catch (RalreTraException e) {
					// A failure in setEventMessage skips only this listener; the loop goes on with
					// the next configuration.
					LOGGER.error("Could not hand the event to listener " + config.getName(), e);
				}
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("fireEvent() - end");
		}
	}
}
