package com.ralretra.core.exception;

/**
 * This exception will be thrown if an argument object already exists.
 */
public class AllreadyExistException extends IllegalArgumentException {

    /**
     * As an IllegalArgumentException this is unchecked, and handlers catching
     * IllegalArgumentException also catch it.
     */
    private static final long serialVersionUID = 8407916052053028647L;

    public AllreadyExistException() {
    }

    public AllreadyExistException(String s) {
        super(s);
    }

    public AllreadyExistException(Throwable cause) {
        super(cause);
    }

    public AllreadyExistException(String message, Throwable cause) {
        super(message, cause);
    }
}
