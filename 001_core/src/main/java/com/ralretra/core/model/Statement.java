package com.ralretra.core.model;

import java.io.Serializable;

/**
 * A statement is part of a relation 
 *
 */
public class Statement implements Serializable, Comparable<Statement>  {
	
	private static final long serialVersionUID = 5140739179207377957L;
	
	/** 
	 * Index of this statement 
	 */
	private long statementId = -1;
	
	/** 
	 * Index of the subject concept
	 */
	private long subjectId = -1;
	
	/**
	 * Definition of the predicate
	 */
	private String predicate;
	
	/** 
	 * Index of the object concept
	 */
	private long objectId = -1;
	
	/**
	 * Weight of the statement
	 */
	private double weight = 0.0;
	
	/**
	 * Id of the plugin instance which created the relation
	 */
	private int pluginInstanceId = -1;
	
	/** 
	 * True if this is a "custom" statement. 
	 */
	private boolean customStatement = false;
	
	public Statement() {
		
	}
	
	public Statement(long subject, String predicate, long object) {
		this.subjectId = subject;
		this.predicate = predicate;
		this.objectId = object;
	}
	
	public Statement(long subject, String predicate, long object, double weight) {
		this.subjectId = subject;
		this.predicate = predicate;
		this.objectId = object;
		this.weight = weight;
	}
	
	public Statement(long subject, String predicate, long object, double weight, int pluginInstanceId) {
		this.subjectId = subject;
		this.predicate = predicate;
		this.objectId = object;
		this.weight = weight;
		this.pluginInstanceId = pluginInstanceId;
	}

	/**
	 * @return the subjectId
	 */
	public long getSubjectId() {
		return subjectId;
	}

	/**
	 * @param subjectId the subjectId to set
	 */
	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * @return the predicate
	 */
	public String getPredicate() {
		return predicate;
	}

	/**
	 * @param predicate the predicate to set
	 */
	public void setPredicate(String predicate) {
		this.predicate = predicate;
	}

	/**
	 * @return the objectId
	 */
	public long getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(long objectId) {
		this.objectId = objectId;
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

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(); 
		buf.append("Statement [subjectId=");
		buf.append(subjectId);
		buf.append(", predicate=");
		buf.append(predicate);
		buf.append(", objectId=");
		buf.append(objectId);
		buf.append(", weight=");
		buf.append(weight);
		buf.append(", pluginInstanceId=");
		buf.append(pluginInstanceId);
		buf.append("]");
		return buf.toString();
	}

	/**
	 * @return the customStatement
	 */
	public boolean isCustomStatement() {
		return customStatement;
	}

	/**
	 * @param customStatement the customStatement to set
	 */
	public void setCustomStatement(boolean customStatement) {
		this.customStatement = customStatement;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (customStatement ? 1231 : 1237);
		result = prime * result + (int) (objectId ^ (objectId >>> 32));
		result = prime * result + pluginInstanceId;
		result = prime * result
				+ ((predicate == null) ? 0 : predicate.hashCode());
		long temp;
		temp = Double.doubleToLongBits(weight);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// statementId is part of hash and equality although it is only reachable through protected
		// accessors, so two otherwise identical statements with different ids are not equal.
		result = prime * result + (int) (statementId ^ (statementId >>> 32));
		result = prime * result + (int) (subjectId ^ (subjectId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance is never equal to a Statement.
		if (getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		if (customStatement != other.customStatement)
			return false;
		if (objectId != other.objectId)
			return false;
		if (pluginInstanceId != other.pluginInstanceId)
			return false;
		if (predicate == null) {
			if (other.predicate != null)
				return false;
		} else if (!predicate.equals(other.predicate))
			return false;
		if (Double.doubleToLongBits(weight) != Double
				.doubleToLongBits(other.weight))
			return false;
		if (statementId != other.statementId)
			return false;
		if (subjectId != other.subjectId)
			return false;
		return true;
	}

	/**
	 * @return the statementId
	 */
	protected long getStatementId() {
		return statementId;
	}

	/**
	 * @param statementId the statementId to set
	 */
	protected void setStatementId(long statementId) {
		this.statementId = statementId;
	}

	@Override
	public int compareTo(Statement otherStatement) {
		// Orders by weight alone, so statements that differ in other fields can compare as 0 while
		// equals is false.
		double weightDifference = this.weight - otherStatement.getWeight();
		
		if (weightDifference != 0.0) {
			return (weightDifference > 0.0) ? 1 : -1;
		} else {
			return 0;
		}
	}
}
