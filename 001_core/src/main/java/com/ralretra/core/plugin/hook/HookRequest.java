/*
 * Carries one intercepted facade call: its HookMethod, the caller's argument array, overrides set
 * by hooks, and extra custom values. The constructor checks argument count and types against the
 * HookMethod; setParameter checks each override the same way and stores it by parameter name,
 * leaving the original array untouched. getParameter then returns an override when one exists and
 * the original otherwise, while getOriginalParameter always returns the argument as passed.
 * HookResponse later wraps the request together with a result and reads all of this through
 * delegation.
 */
package com.ralretra.core.plugin.hook;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class HookRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new object.
	 * @param hookMethod The hook method of the request.
	 * @param parameters The parameters of the facade method call.
	 */
	public HookRequest(HookMethod hookMethod, Object... parameters) {
		// The fields are assigned before validateParameters runs because the checks read
		// hookMethod and originalParameters; a failing check throws IllegalArgumentException, so
		// no request is built. The varargs array is kept as passed, not copied.
		this.hookMethod = hookMethod;
		this.originalParameters = parameters;
		this.modifiedParameters = new HashMap<String, Object>();
		this.customParameters = new HashMap<String, Object>();
		this.validateParameters();
	}

	/**
	 * Returns the class of a parameter by index.
	 * @param parameterIndex The index of a parameter.
	 * @return Returns the class of a parameter.
	 */
	public Class<?> getParameterType(int parameterIndex) { return this.hookMethod.getParameterType(parameterIndex); }

	/**
	 * Returns the original parameter by index.
	 * @param parameterIndex The index of a parameter.
	 * @return Returns the original parameter.
	 */
	public Object getOriginalParameter(int parameterIndex) { return this.originalParameters[parameterIndex]; }

	/**
	 * Returns the original parameter by name.
	 * @param parameterName The name of a parameter.
	 * @return Returns the original parameter.
	 */
	public Object getOriginalParameter(String parameterName) { return this.originalParameters[this.hookMethod.getParameterIndex(parameterName)]; }

	/**
	 * Sets the modified parameter by name.
	 * @param parameterName The name of a parameter.
	 * @param parameterValue The value of a parameter.
	 */
	public void setParameter(String parameterName, Object parameterValue) {
		// The index is looked up by name and the value checked against that position's type; a
		// non-null value under a name the method lacks reaches index -1 and throws
		// ArrayIndexOutOfBoundsException. A null value passes the check for any type. The override
		// is keyed by name, so it replaces an earlier override of the same parameter made through
		// either setParameter.
		this.validateParameter(this.hookMethod.getParameterIndex(parameterName), parameterValue);
		this.modifiedParameters.put(parameterName, parameterValue);
	}

	/**
	 * Sets the modified parameter by index.
	 * @param parameterIndex The index of the parameter.
	 * @param parameterValue The value of the parameter.
	 */
	public void setParameter(int parameterIndex, Object parameterValue) {
		this.validateParameter(parameterIndex, parameterValue);
		// Stores the value under the parameter's name, so setParameter(3, 20) and
		// setParameter("maxResults", 20) on CLIENT_FACADE_SEARCH write the same map entry.
		this.modifiedParameters.put(this.hookMethod.getParameterName(parameterIndex), parameterValue);
	}

	/**
	 * Returns the original parameter if the parameter was not modified. Otherwise, the modified parameter will be returned.
	 * @param parameterIndex The index of the parameter.
	 * @return Returns the original parameter if the parameter was not modified. Otherwise, the modified parameter will be returned.
	 */
	public Object getParameter(int parameterIndex) {
		String parameterName = this.hookMethod.getParameterName(parameterIndex);
		Object parameter;
		// containsKey is used rather than a null test on get, so a parameter deliberately
		// overridden with null returns null instead of falling back to the original. Example:
		// original maxResults 10, override 20, then getParameter(3) gives 20 while
		// getOriginalParameter(3) still gives 10.
		if(this.modifiedParameters.containsKey(parameterName)) {
			parameter = this.modifiedParameters.get(parameterName);
		} else {
			parameter = this.originalParameters[parameterIndex];
		}
		return parameter;
	}

	/**
	 * Returns the original or modified parameter by name.
	 * @param parameterName The name of the parameter.
	 * @return Returns the original parameter if the parameter was not modified. Otherwise, the modified parameter will be returned.
	 */
	public Object getParameter(String parameterName) {
		Object parameter;
		// Overrides are checked first by name, so the index lookup happens only on fallback; an
		// unknown name that was never set yields index -1 and the array access throws.
		if(this.modifiedParameters.containsKey(parameterName)) {
			parameter = this.modifiedParameters.get(parameterName);
		} else {
			int parameterIndex = this.hookMethod.getParameterIndex(parameterName);
			parameter = this.originalParameters[parameterIndex];
		}
		return parameter;
	}

	/**
	 * Returns the hook method of the request.
	 * @return Returns the hook method.
	 */
	public HookMethod getHookMethod() { return this.hookMethod; }

	/**
	 * Adds a new custom parameter by name. This is a behind parameter.
	 * @param parameterName The name of the parameter.
	 * @param value The value of the parameter.
	 */
	public void addCustomParameter(String parameterName, Object value) { this.customParameters.put(parameterName, value); }

	/**
	 * Returns the custom parameter names.
	 * @return Returns the parameter names of the custom parameters.
	 */
	public Collection<String> getCustomParameterNames() { return this.customParameters.keySet(); }

	/**
	 * Returns the value of a custom parameter.
	 * @param parameterName The name of the parameter.
	 * @return Returns the value of the custom parameter.
	 */
	public Object getCustomParameter(String parameterName) { return this.customParameters.get(parameterName); }

	/**
	 * Validates the types of all parameters based on its method signature.
	 */
	private void validateParameters() {
		// The count check comes before the loop so every index used below is valid for both the
		// arguments and the descriptor; for CLIENT_FACADE_GET_ALL_CONTENT_TYPES, passing three
		// arguments throws with 3 and 2 in the message.
		if(this.hookMethod.getParameterCount() != this.originalParameters.length) {
			throw new IllegalArgumentException(String.format("The number of parameters (%s) does not match with the number of the parameters of the method (%s).", this.originalParameters.length, this.hookMethod.getParameterCount()));
		}
		for(int parameterIndex = 0; parameterIndex < this.hookMethod.getParameterCount(); parameterIndex++) {
			this.validateParameter(parameterIndex, this.originalParameters[parameterIndex]);
		}
	}

	/**
	 * Validates the type of a parameter based on its method parameters.
	 * @param parameterIndex The index of the parameter to be validated.
	 * @param parameter The parameter to be validated.
	 */
	private void validateParameter(int parameterIndex, Object parameter) {
		// isAssignableFrom accepts the declared class and any subclass or implementation, so an
		// ArrayList passes for Collection.class; a null value is accepted for every type.
		if(parameter != null && !this.hookMethod.getParameterType(parameterIndex).isAssignableFrom(parameter.getClass())) {
			throw new IllegalArgumentException(String.format("The type of parameter (%s) does not match the type of parameter (%s) of the method.", parameter.getClass().getCanonicalName(), this.hookMethod.getParameterType(parameterIndex).getCanonicalName()));
		}
	}

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    // All four fields feed the hash, so setParameter and addCustomParameter change it; a
	    // request used as a hash key must not be changed afterwards.
	    result = prime * result + ((this.customParameters == null) ? 0 : this.customParameters.hashCode());
	    result = prime * result + ((this.hookMethod == null) ? 0 : this.hookMethod.hashCode());
	    result = prime * result + ((this.modifiedParameters == null) ? 0 : this.modifiedParameters.hashCode());
	    // Arrays.hashCode hashes the elements, so two requests built from equal arguments in
	    // separate arrays hash alike.
	    result = prime * result + Arrays.hashCode(this.originalParameters);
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
	    HookRequest other = (HookRequest) obj;
	    if (this.customParameters == null) {
		    if (other.customParameters != null) {
			    return false;
		    }
	    } else if (!this.customParameters.equals(other.customParameters)) {
		    return false;
	    }
	    // Enum constants are singletons, so a reference comparison is enough.
	    if (this.hookMethod != other.hookMethod) {
		    return false;
	    }
	    if (this.modifiedParameters == null) {
		    if (other.modifiedParameters != null) {
			    return false;
		    }
	    } else if (!this.modifiedParameters.equals(other.modifiedParameters)) {
		    return false;
	    }
	    // Compares arguments element by element, matching Arrays.hashCode above.
	    if (!Arrays.equals(this.originalParameters, other.originalParameters)) {
		    return false;
	    }
	    return true;
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < this.hookMethod.getParameterCount(); i++) {
			buffer.append(this.hookMethod.getParameterName(i));
			buffer.append("(original: ");
			buffer.append(this.getOriginalParameter(i));
			buffer.append(", modified: ");
			// getParameter falls back to the original, so the modified entry shows the current
			// value and repeats the original when no override exists, e.g. query(original: foo,
			// modified: foo).
			buffer.append(this.getParameter(i));
			buffer.append(")");
			// The separator goes only between entries, so no comma follows the last parameter.
			if(i < this.hookMethod.getParameterCount() - 1) {
				buffer.append(", ");
			}
		}
		return buffer.toString();
	}

	private HookMethod hookMethod;
	/**
	 * The caller's arguments in HookMethod order; not written after construction.
	 */
	private Object[] originalParameters;
	/**
	 * Overrides keyed by parameter name, each type-checked when inserted.
	 */
	private Map<String, Object> modifiedParameters;
	/**
	 * Extra name-value pairs with no type check and no tie to the method's parameters.
	 */
	private Map<String, Object> customParameters;
}
