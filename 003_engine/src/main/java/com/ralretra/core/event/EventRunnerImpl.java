package com.ralretra.core.event;

/** Not yet written. */
public class EventRunnerImpl implements com.ralretra.core.event.EventRunner {

	public void setEventMessage(com.ralretra.core.event.EventMessage a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void run() {
		throw new UnsupportedOperationException();
	}

}
