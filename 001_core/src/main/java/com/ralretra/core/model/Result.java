/*
 * Records one hit as the id of a content, the name of the provider it came from and a weight, as a
 * serializable value compared on all three fields.
 */
package com.ralretra.core.model;

import java.io.Serializable;

/**
 * A search or relation hit: the content it names, with its provider and weight.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = -6950312170548651094L;
	/**
	 * Stays -1 when the no-argument constructor is used and no id is set afterwards.
	 */
	private long contentId = -1;
	private String provider;
	private double weight;
	
	public Result() {
		
	}
	
	public Result(long contentId, String provider, double weight) {
		this.contentId = contentId;
		this.provider = provider;
		this.weight = weight;
	}
	
	/**
	 * @return the contentId
	 */
	public long getContentId() {
		return contentId;
	}
	/**
	 * @param contentId the contentId to set
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}
	/**
	 * @return the provider
	 */
	public String getProvider() {
		return provider;
	}
	/**
	 * @param provider the provider to set
	 */
	public void setProvider(String provider) {
		this.provider = provider;
	}
	/**
	 * @return the weight
	 */
	public double getWeight() {
		return weight;
	}
	/**
	 * @param weight the weight to set
	 */
	public void setWeight(double weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Result [contentId=");
		builder.append(contentId);
		builder.append(", provider=");
		builder.append(provider);
		builder.append(", weight=");
		builder.append(weight);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		result = prime * result + (int) (contentId ^ (contentId >>> 32));
		result = prime * result + ((provider == null) ? 0 : provider.hashCode());
		// The weight enters the hash through its IEEE bit pattern folded to an int, consistent
		// with the bit comparison in equals.
		temp = Double.doubleToLongBits(weight);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Result))
			return false;
		Result other = (Result) obj;
		// Two hits on the same content from different providers, or with different weights, are
		// unequal.
		if (contentId != other.contentId)
			return false;
		if (provider == null) {
			if (other.provider != null)
				return false;
		} else if (!provider.equals(other.provider))
			return false;
		// Comparing bit patterns instead of using == makes NaN equal to NaN and tells 0.0 and -0.0
		// apart, so two results whose weights print alike can still be unequal.
		if (Double.doubleToLongBits(weight) != Double
				.doubleToLongBits(other.weight))
			return false;
		return true;
	}
}
