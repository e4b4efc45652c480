/*
 * Pairs one content id with an ordered pair of concept ids, how often that pair occurs, and the id
 * of the plugin instance that produced it, as a serializable value. The cooccurrence constructor
 * copies these values through the setters and leaves pluginInstanceId at 0 until it is set. equals
 * and hashCode cover all five fields, so equal tuples hash alike and can be used in hash sets and
 * maps.
 */
package com.ralretra.core.model;

import java.io.Serializable;

/**
 * Tuple of a content id and a cooccurrence of two concepts with its frequency.
 *
 */
public class ContentCooccurrenceTuple implements Serializable {

	private static final long serialVersionUID = -8585973122399144536L;
	
	private long contentId;
	private long firstConceptId;
	private long secondConceptId;
	private int frequency;
	private int pluginInstanceId;
	
	public ContentCooccurrenceTuple() {
		
	}
	
	/**
	 * Values are read once from the cooccurrence and stored through the setters, so later changes
	 * to that object do not reach this tuple. A null cooccurrence throws NullPointerException.
	 */
	public ContentCooccurrenceTuple(long contentId, Cooccurrence cooccurrence) {
		this.setContentId(contentId);
		this.setFirstConceptId(cooccurrence.getFirstConceptId());
		this.setSecondConceptId(cooccurrence.getSecondConceptId());
		this.setFrequency(cooccurrence.getFrequency());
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
	 * @return the firstConceptId
	 */
	public long getFirstConceptId() {
		return firstConceptId;
	}
	/**
	 * @param firstConceptId the firstConceptId to set
	 */
	public void setFirstConceptId(long firstConceptId) {
		this.firstConceptId = firstConceptId;
	}
	/**
	 * @return the secondConceptId
	 */
	public long getSecondConceptId() {
		return secondConceptId;
	}
	/**
	 * @param secondConceptId the secondConceptId to set
	 */
	public void setSecondConceptId(long secondConceptId) {
		this.secondConceptId = secondConceptId;
	}
	/**
	 * @return the frequency
	 */
	public int getFrequency() {
		return frequency;
	}
	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	/**
	 * @return the pluginInstanceId
	 */
	public int getPluginInstanceId() {
		return pluginInstanceId;
	}
	/**
	 * @param pluginInstanceId the pluginInstanceId to set
	 */
	public void setPluginInstanceId(int pluginInstanceId) {
		this.pluginInstanceId = pluginInstanceId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ContentCooccurrenceTuple [contentId=");
		builder.append(contentId);
		builder.append(", firstConceptId=");
		builder.append(firstConceptId);
		builder.append(", secondConceptId=");
		builder.append(secondConceptId);
		builder.append(", frequency=");
		builder.append(frequency);
		builder.append(", pluginInstanceId=");
		builder.append(pluginInstanceId);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Fields are mixed in a fixed order with prime 31, so the hash depends on which concept
		// comes first. Swapping firstConceptId and secondConceptId generally changes the result,
		// just as equals treats (A, B) and (B, A) as different.
		result = prime * result + (int) (contentId ^ (contentId >>> 32));
		result = prime * result + (int) (firstConceptId ^ (firstConceptId >>> 32));
		result = prime * result + frequency;
		result = prime * result + pluginInstanceId;
		result = prime * result + (int) (secondConceptId ^ (secondConceptId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The instanceof check lets a subclass instance compare equal to a plain tuple when all
		// five fields match.
		if (!(obj instanceof ContentCooccurrenceTuple))
			return false;
		ContentCooccurrenceTuple other = (ContentCooccurrenceTuple) obj;
		if (contentId != other.contentId)
			return false;
		if (firstConceptId != other.firstConceptId)
			return false;
		if (frequency != other.frequency)
			return false;
		if (pluginInstanceId != other.pluginInstanceId)
			return false;
		if (secondConceptId != other.secondConceptId)
			return false;
		return true;
	}
}
