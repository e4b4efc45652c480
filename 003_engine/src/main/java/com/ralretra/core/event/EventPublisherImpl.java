package com.ralretra.core.event;

/** Not yet written. */
public class EventPublisherImpl implements com.ralretra.core.event.EventPublisher {

	public void fireEvent(com.ralretra.core.event.Event a0) {
		throw new UnsupportedOperationException();
	}

}
