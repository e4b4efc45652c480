/*
 * Interface for a parameterised service call: a caller supplies a ServiceLocator and named
 * parameters, calls execute, then reads the outcome.
 */
package com.ralretra.core.client.service;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.security.RalreTraSecurityException;

public interface ClientService {

	public void setServiceLocator(ServiceLocator locator);

	public void addParam(String name, Object value);
	
	/**
	 * Besides RalreTraException, this can fail with RalreTraSecurityException.
	 */
	public void execute() throws RalreTraException, RalreTraSecurityException;
	
	/**
	 * Returns an untyped Object, so callers must cast it to the implementation's result type.
	 */
	public Object getResult();
	
}
