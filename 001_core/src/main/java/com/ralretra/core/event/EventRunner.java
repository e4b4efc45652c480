package com.ralretra.core.event;

import com.ralretra.core.exception.RalreTraException;

/**
 * Interface to be use to implement EventRunner with {@link EventMessage}-Objects.
 */
public interface EventRunner extends Runnable {

    /**
     * Setting the {@link EventMessage}-Object for the {@link Runnable}
     *
     * @param eventMessageObj
     * @throws RalreTraException
     */
    public void setEventMessage(final EventMessage eventMessageObj)
            throws RalreTraException;
}
