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
		// Always passes 0 as the numeric argument of the RalreTraException constructor.
		super(msg, 0);
	}

	public RalreTraSecurityException(String msg, Throwable nested) {
		// Keeps the nested cause and, like the other constructor, passes 0.
		super(msg, nested, 0);
	}
}
