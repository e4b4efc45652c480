package com.ralretra.core.model;

import java.io.Serializable;

/**
 * A concept found in contents, with its frequency and significance; concepts are unique by name.
 */
public class Concept implements Serializable {

	private static final long serialVersionUID = -3127720561924360431L;
	private long id = -1;
	private String name;
	private int frequency;
	private double significance;
	
	public Concept() {
		
	}
	
	public Concept(String name, int frequency, double significance) {
		this.name = name;
		this.frequency = frequency;
		this.significance = significance;
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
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

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Concept [id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append(", frequency=");
		builder.append(frequency);
		builder.append(", significance=");
		builder.append(significance);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + frequency;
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
		if (!(obj instanceof Concept))
			return false;
		Concept other = (Concept) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (frequency != other.frequency)
			return false;
		if (Double.doubleToLongBits(significance) != Double
				.doubleToLongBits(other.significance))
			return false;
		return true;
	}
}
