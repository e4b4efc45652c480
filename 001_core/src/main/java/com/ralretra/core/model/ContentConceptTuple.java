/*
 * Pairs one content id with a concept id, that concept's frequency and significance, and the id of
 * the plugin instance that produced it, as a serializable value. The concept constructor copies
 * the three concept values once, so later changes to the concept do not show here, and
 * pluginInstanceId must be set separately. equals and hashCode both use all five fields, so tuples
 * can serve as keys in hash sets and maps.
 */
package com.ralretra.core.model;

import java.io.Serializable;

/**
 * Tuple of a content id and a concept with its frequency and significance.
 *
 */
public class ContentConceptTuple implements Serializable {

	private static final long serialVersionUID = -5235099293343121272L;
	
	private long contentId;
	private long conceptId;
	private int frequency;
	private double significance;
	private int pluginInstanceId;
	
	public ContentConceptTuple() {
		
	}
	
	/**
	 * Copies id, frequency and significance from the concept at construction. pluginInstanceId
	 * keeps its default 0 until setPluginInstanceId is called. A null concept throws
	 * NullPointerException at the first getter call.
	 */
	public ContentConceptTuple(long contentId, Concept concept) {
		this.contentId = contentId;
		this.conceptId = concept.getId();
		this.frequency = concept.getFrequency();
		this.significance = concept.getSignificance();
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
	 * @return the conceptId
	 */
	public long getConceptId() {
		return conceptId;
	}
	/**
	 * @param id the conceptId to set
	 */
	public void setConceptId(long id) {
		this.conceptId = id;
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
	 * @return the significance
	 */
	public double getSignificance() {
		return significance;
	}
	/**
	 * @param significance the significance to set
	 */
	public void setSignificance(double significance) {
		this.significance = significance;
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
		builder.append("ContentConceptTuple [contentId=");
		builder.append(contentId);
		builder.append(", conceptId=");
		builder.append(conceptId);
		builder.append(", frequency=");
		builder.append(frequency);
		builder.append(", significance=");
		builder.append(significance);
		builder.append(", pluginInstanceId=");
		builder.append(pluginInstanceId);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is folded to an int by XORing its high and low 32-bit halves. For example,
		// contentId 4294967301 (2^32 + 5) gives 1 ^ 5 = 4. The int arithmetic may overflow and
		// wrap, which is harmless for a hash.
		result = prime * result + (int) (conceptId ^ (conceptId >>> 32));
		result = prime * result + (int) (contentId ^ (contentId >>> 32));
		result = prime * result + frequency;
		result = prime * result + pluginInstanceId;
		long temp;
		temp = Double.doubleToLongBits(significance);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ContentConceptTuple))
			return false;
		ContentConceptTuple other = (ContentConceptTuple) obj;
		if (conceptId != other.conceptId)
			return false;
		if (contentId != other.contentId)
			return false;
		if (frequency != other.frequency)
			return false;
		if (pluginInstanceId != other.pluginInstanceId)
			return false;
		// Significance is compared by its bit pattern, as in hashCode, so two NaN values count as
		// equal while 0.0 and -0.0 do not.
		if (Double.doubleToLongBits(significance) != Double
				.doubleToLongBits(other.significance))
			return false;
		return true;
	}
}
