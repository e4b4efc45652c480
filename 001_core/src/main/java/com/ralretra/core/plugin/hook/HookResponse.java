/*
 * Pairs the result of a facade call with the HookRequest that described it, and exposes that
 * request's parameters and custom values through delegating getters. The constructor rejects a
 * null request and any result whose class the HookMethod's return type cannot hold.
 */
package com.ralretra.core.plugin.hook;

import java.io.Serializable;
import java.util.Collection;

public class HookResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public HookResponse(Object result, HookRequest hookRequest) {
		// Validation runs before assignment, so a response with a mismatched result is never
		// built; a null result is always accepted.
		this.validateParameters(result, hookRequest);
		this.result = result;
		this.hookRequest = hookRequest;
	}

	/**
	 * These getters read the wrapped request at call time, so they reflect its overrides as they
	 * stand then.
	 */
	public Class<?> getParameterType(int parameterIndex) { return this.hookRequest.getParameterType(parameterIndex); }

	public Object getOriginalParameter(int parameterIndex) { return this.hookRequest.getOriginalParameter(parameterIndex); }

	public Object getOriginalParameter(String parameterName) { return this.hookRequest.getOriginalParameter(parameterName); }

	public Object getParameter(int parameterIndex) { return this.hookRequest.getParameter(parameterIndex); }

	public Object getParameter(String parameterName) { return this.hookRequest.getParameter(parameterName); }

	public HookMethod getHookMethod() { return this.hookRequest.getHookMethod(); }

	public Collection<String> getCustomParameterNames() { return this.hookRequest.getCustomParameterNames(); }

	public Object getCustomParameter(String parameterName) { return this.hookRequest.getCustomParameter(parameterName); }

	public Object getResult() { return this.result; }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    // Hash and equality include the request, so both change when the request's overrides or
	    // custom parameters change.
	    result = prime * result + ((this.hookRequest == null) ? 0 : this.hookRequest.hashCode());
	    result = prime * result + ((this.result == null) ? 0 : this.result.hashCode());
	    return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
	    if (this == obj) {
		    return true;
	    }
	    if (obj == null) {
		    return false;
	    }
	    if (this.getClass() != obj.getClass()) {
		    return false;
	    }
	    HookResponse other = (HookResponse) obj;
	    if (this.hookRequest == null) {
		    if (other.hookRequest != null) {
			    return false;
		    }
	    } else if (!this.hookRequest.equals(other.hookRequest)) {
		    return false;
	    }
	    if (this.result == null) {
		    if (other.result != null) {
			    return false;
		    }
	    } else if (!this.result.equals(other.result)) {
		    return false;
	    }
	    return true;
    }

    private void validateParameters(Object result, HookRequest hookRequest) {
		if(hookRequest == null) {
			throw new IllegalArgumentException("The hook request must not be null.");
		} else if(result != null && !hookRequest.getHookMethod().getReturnType().isAssignableFrom(result.getClass())) {
			throw new IllegalArgumentException(String.format("The type of result (%s) does not match the return type (%s) of the method.", result.getClass().getCanonicalName(), hookRequest.getHookMethod().getReturnType().getCanonicalName()));
		}
	}

	private HookRequest hookRequest;
	private Object result;

}
