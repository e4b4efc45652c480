/*
 * A checked RalreTraException whose severity is always SEVERITY_ERROR; only a message can be
 * supplied.
 */
package com.ralretra.core.exception;

public class RalreTraPluginAlreadyDeployedException extends RalreTraException {

    private static final long serialVersionUID = -4662053298659317463L;

    public RalreTraPluginAlreadyDeployedException(final String message) {
        super(message, SEVERITY_ERROR);
    }

}
