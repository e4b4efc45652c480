/*
 * Pairs a parameter name with its string value as a serializable value object, equal to another
 * only when both name and value match.
 */
package com.ralretra.core.model;

import java.io.Serializable;

/**
 * Name and value of a parameter of a content provider's action.
 */
public class Parameter implements Serializable {

	private static final long serialVersionUID = 7781930451827266311L;
	private String name;
	private String value;
	
	public Parameter() {
		
	}
	
	/**
	 * Neither argument is checked, so both may be null.
	 */
	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Parameter [name=");
		builder.append(name);
		builder.append(", value=");
		builder.append(value);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null name or value adds 0 to the hash, which matches equals treating two nulls as
		// equal.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Parameter))
			return false;
		Parameter other = (Parameter) obj;
		// Names and values compare by String.equals, so case matters and a null matches only
		// another null; Parameter("a", null) equals Parameter("a", null) but not Parameter("a",
		// "").
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
}
