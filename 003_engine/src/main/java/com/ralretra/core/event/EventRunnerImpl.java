/*
 * Runs on a pool thread for one EventMessage. It looks up the named listener in the plugin manager
 * when it runs, not when the event was fired, then calls init, onChangeEvent and destroy in that
 * order.
 */
package com.ralretra.core.event;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.event.EventListener;

import org.apache.log4j.Logger;

/**
 * Delivers the event of one {@link EventMessage} to the event listener it names: init(), onChangeEvent(),
 * destroy().
 */
public class EventRunnerImpl implements EventRunner {

	private static final Logger LOGGER = Logger.getLogger(EventRunnerImpl.class);

	/**
	 * Must be set before run() is called.
	 */
	private EventMessage eventMessage;

	@Override
	public void setEventMessage(final EventMessage eventMessageObj) throws RalreTraException {
		this.eventMessage = eventMessageObj;
	}

	@Override
	public void run() {
		String listenerName = eventMessage.getEventListenerName();
		EventListener listener = ServiceLocatorFactory.getServiceLocator().getPluginManager()
				.getEventListener(listenerName);
		// A name the plugin manager does not resolve is logged and the event is dropped for it.
		if (listener == null) {
			LOGGER.error("Event listener not found: " + listenerName);
			return;
		}
		// Catching Throwable keeps any listener error inside this runner; if init or onChangeEvent
		// throws, destroy is not reached.
		try {
			listener.init();
			listener.onChangeEvent(eventMessage.getEvent());
			listener.destroy();
		} catch (Throwable t) {
			LOGGER.error("Event listener " + listenerName + " failed on " + eventMessage, t);
		}
	}
}
