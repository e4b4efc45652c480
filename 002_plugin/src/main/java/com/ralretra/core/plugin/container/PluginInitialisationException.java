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
        // The fixed code 0 matches the other RalreTraException uses in this package.
        super(message, 0);
    }

    /**
     * PluginInitialisationException constructor.
     * @param message
     * @param nested
     */
    public PluginInitialisationException(String message, Throwable nested) {
        super(message, nested, 0);
    }
}
