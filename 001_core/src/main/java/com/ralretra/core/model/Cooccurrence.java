/*
 * Holds how often two concepts, referenced by their ids, occur together, as a serializable value
 * whose equality covers all three fields.
 */
package com.ralretra.core.model;

import java.io.Serializable;

/**
 * The common occurrence of two concepts, with its frequency.
 */
public class Cooccurrence implements Serializable {

	private static final long serialVersionUID = 4412290858063302512L;
	/**
	 * The pair is ordered: (1, 2) and (2, 1) are different values in equals and hashCode, so
	 * callers must keep to one order for the same pair.
	 */
	private long firstConceptId;
	private long secondConceptId;
	private int frequency;
	
	public Cooccurrence() {
		
	}
	
	public Cooccurrence(long firstConceptId, long secondConceptId, int frequency) {
		this.firstConceptId = firstConceptId;
		this.secondConceptId = secondConceptId;
		this.frequency = frequency;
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

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Cooccurrence [firstConceptId=");
		builder.append(firstConceptId);
		builder.append(", secondConceptId=");
		builder.append(secondConceptId);
		builder.append(", frequency=");
		builder.append(frequency);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long id is folded to an int by the xor of its two halves, which for ids from 0 to
		// 2^31-1 is just the id; for first 1, second 2 and frequency 3 the hash is
		// 31*(31*(31*1+1)+2)+3 = 30817.
		result = prime * result + (int) (firstConceptId ^ (firstConceptId >>> 32));
		result = prime * result + (int) (secondConceptId ^ (secondConceptId >>> 32));
		result = prime * result + frequency;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Cooccurrence))
			return false;
		Cooccurrence other = (Cooccurrence) obj;
		// Frequency takes part in equality, so the same pair with two different counts gives two
		// unequal objects.
		if (firstConceptId != other.firstConceptId)
			return false;
		if (secondConceptId != other.secondConceptId)
			return false;
		if (frequency != other.frequency)
			return false;
		return true;
	}
}
