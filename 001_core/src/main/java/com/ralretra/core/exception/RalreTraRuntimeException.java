package com.ralretra.core.exception;

/**
 * General exception for unexpected runtime exceptions. General exception for unexpected runtime exceptions - Errors which should be never happen an should indicate mistakes in the programming.
 */
public class RalreTraRuntimeException extends RuntimeException {

    /**
     * Unchecked, so methods may throw it without declaring it. Unlike RalreTraException, it carries
     * no severity.
     */
    private static final long serialVersionUID = 1L;

    public RalreTraRuntimeException() {
        // Nothing to do at the moment.
    }

    public RalreTraRuntimeException(final String msg) {
        super(msg);
    }

    public RalreTraRuntimeException(final Throwable cause) {
        super(cause);
    }

    public RalreTraRuntimeException(final String msg, final Throwable cause) {
        super(msg, cause);
    }
}
