package com.ralretra.core.event;

/**
 * Interface use to publish {@link Event}-Objects
 */
public interface EventPublisher {

    /**
     * The event's type tells whether getContent or getStatement holds the payload.
     */
    public void fireEvent(final Event eventObject);
}
