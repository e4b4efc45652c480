/*
 * Exception for plugin initialisation failures. Both constructors fix the severity at
 * SEVERITY_ERROR, with or without a nested cause.
 */
package com.ralretra.core.plugin.container;

import com.ralretra.core.exception.RalreTraException;

/**
 * ralretra PluginInitialisationException.
 */
public class PluginInitialisationException extends RalreTraException {

    private static final long serialVersionUID = -3003922113019619639L;

    /**
     * PluginInitialisationException constructor.
     * @param message
     */
    public PluginInitialisationException(String message) {
        super(message, SEVERITY_ERROR);
    }

    /**
     * PluginInitialisationException constructor.
     * @param message
     * @param nested
     */
    public PluginInitialisationException(String message, Throwable nested) {
        // The nested cause is passed on to RalreTraException together with the message.
        super(message, nested, SEVERITY_ERROR);
    }
}
