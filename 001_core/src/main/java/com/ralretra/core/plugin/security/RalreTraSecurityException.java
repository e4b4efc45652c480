package com.ralretra.core.plugin.security;

import com.ralretra.core.exception.RalreTraException;

/**
 * Exceptions thrown by security filters to indicate that a violation of security policies has occured.<br/>
 * <br/>
 * Instances of this class can safely be presented to end users.
 * 
 */
public class RalreTraSecurityException extends RalreTraException {

	/**
	 * Fixed so that serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 2074753471837113247L;

	public RalreTraSecurityException(String msg) {
		super(msg, SEVERITY_ERROR);
	}

	public RalreTraSecurityException(String msg, Throwable nested) {
		// Keeps the nested cause.
		super(msg, nested, SEVERITY_ERROR);
	}
}
