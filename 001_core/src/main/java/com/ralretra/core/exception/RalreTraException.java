package com.ralretra.core.exception;

/**
 * General exception for expected and checked {@link Exception}.
 */
public class RalreTraException extends Exception {

    private static final long serialVersionUID = 1L;

    /**< error severity */
    public static final int SEVERITY_ERROR = 0x0;

    /**< fatal error severity */
    public static final int SEVERITY_FATAL = 0x1;

    /**< standard message if licence is expired */
    public static final String MESSAGE_LICENCE_EXPIRED = "LICENCE EXPIRED: Could not perform the requested operation!";

    /** Severity of the error */
    private final int severity;

    /**
     * Defaults the severity to SEVERITY_ERROR (0).
     */
    public RalreTraException(String msg) {
        this(msg, SEVERITY_ERROR);
    }

    /**
     * Severity is final and set only here and below. Any int is accepted, not just the two
     * constants.
     */
    public RalreTraException(String msg, int severity) {
        super(msg);
        this.severity = severity;
    }

    /**
     * Keeps the nested cause for getCause while setting the severity.
     */
    public RalreTraException(String msg, Throwable nested, int severity) {
        super(msg, nested);
        this.severity = severity;
    }

    /**
     * @return the severity
     */
    public int getSeverity() {
        return severity;
    }
}
