package com.ralretra.core.model;

import com.ralretra.core.exception.AllreadyExistException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This represents a relation between two contents.
 * 
 *
 */
public class Relation implements Serializable, Comparable<Relation> {
	
	private static final long serialVersionUID = -4370449254208364395L;

	/** 
	 * Index of the subject content 
	 */
	private long contentId = -1;
	
	/** 
	 * Index of the object content 
	 */
	private long anotherContentId = -1;
	
	/** 
	 * Explanation of this relation, a collection of statements
	 */
	private Collection<Statement> statements = new ArrayList<Statement>();
	
	public Relation() {
		
	}
	
	public Relation(long contentId, long anotherContentId) {
		this.contentId = contentId;
		this.anotherContentId = anotherContentId;
		
	} 
	
	/**
	 * @return the anotherContentId
	 */
	public long getAnotherContentId() {
		return anotherContentId;
	}

	/**
	 * @param anotherContentId the anotherContentId to set
	 */
	public void setAnotherContentId(long anotherContentId) {
		this.anotherContentId = anotherContentId;
	}

	/**
	 * @return the statements
	 */
	public Collection<Statement> getStatements() {
		return statements;
	}

	/**
	 * @param statements the statements to set
	 */
	public void setStatements(Collection<Statement> statements) {
		// Stores the given collection as is; null makes addStatement, getWeight and toString
		// throw.
		this.statements = statements;
	}
	
	/** 
	 * Adds a statement to this relation.
	 * 
	 * Throws an AllreadyExistException, if a statement with the same predicate,
	 * plugin instance id, object id and subject id already exists.
	 * 
	 * @param statement the statement to add
	 * @throws IllegalArgumentException if the statement or its predicate is null
	 */
	public void addStatement (Statement statement) {
		//Erste Sonderpruefungen
		if ( statement == null )
			throw new IllegalArgumentException("relation reason to add is null");
		if ( statement.getPredicate() == null ) 
			throw new IllegalArgumentException("The relation reason text is null.");
		//Suchen, ob das Statement bereits existiert
		for (Iterator<Statement> iter = this.getStatements().iterator(); iter.hasNext();) {
			Statement currentReason = iter.next();
			// The duplicate check uses predicate, plugin instance, subject and object only; weight
			// and custom flag are ignored, so the same triple with another weight is still
			// rejected.
			if ( statement.getPredicate().equals(currentReason.getPredicate()) 
					&& statement.getPluginInstanceId() == currentReason.getPluginInstanceId()
					&& statement.getObjectId() == currentReason.getObjectId()
					&& statement.getSubjectId() == currentReason.getSubjectId() ) {
				throw new AllreadyExistException("The relation reason (text: '" + 
						statement.getPredicate() + "', pluginInstanceId: '" + 
						statement.getPluginInstanceId() + "') already exists.");
			}
		}
		this.getStatements().add(statement);
	}
	
	/** 
	 * Gibt das Gewicht der Relation zurück. Das Gewicht ist die Summe aller 
	 * Gewichte der Statements, geteilt durch die doppelte Anzahl der
	 * verschiedenen Plugin-Instanzen. 
	 * 
	 * @return the weight
	 */
	public double getWeight() {
		return this.getWeight(null);
	}
	
	/**
	 * Gibt das Gewicht der Relation zurück. Das Gewicht ist die Summe aller 
	 * Gewichte der Statements, geteilt durch die doppelte Anzahl der
	 * verschiedenen Plugin-Instanzen.
	 * Eine Gewichtsentzerrung wird beruecksichtigt, so sie denn <b>relationEqualizer</b>
	 * <> <b>null</b> ist.
	 * 
	 * @param relationEqualizer Ein RelationEqualizer-Objekt, welches eine Gewichtung der einzelnen 
	 * 													Statements vornimmt oder <b>null</b> wenn keine Gewichtsentzerrung
	 * 													vorgenommen werden soll.
	 * @return the weight
	 */
	public double getWeight(RelationEqualizer relationEqualizer) {
		// Example: weights 0.4 and 0.6 from instance 1 plus 1.0 from instance 2 give 2.0 / (2 * 2)
		// = 0.5. No statements give 0.
		double weightSummary = 0;
		Set<Integer> pluginInstanceIds = new HashSet<Integer>();
		
		if (relationEqualizer != null) {   // hole Relationgewicht mit relationEqualizer
			for (Iterator<Statement> iter = statements.iterator(); iter.hasNext();) {
				Statement statement = iter.next();
				pluginInstanceIds.add(statement.getPluginInstanceId());
				weightSummary = weightSummary + relationEqualizer.getEqualizedWeight(statement);
			}
		} else { // hole Relationgewicht ohne relationEqualizer
			for (Iterator<Statement> iter = statements.iterator(); iter.hasNext();) {
				Statement statement = iter.next();
				pluginInstanceIds.add(statement.getPluginInstanceId());
				weightSummary = weightSummary + statement.getWeight();
			}
		}
		
		//normalize by number of distinct plugin instances
		if (pluginInstanceIds.size() > 0) {
			// Dividing by twice the count of distinct plugin instances, not by the statement
			// count, so several statements from one instance raise the weight.
			weightSummary = weightSummary / (2 * pluginInstanceIds.size());	
		} 
		
		return weightSummary;
	}
	
	/** 
	 * String-Representation eines Relation-Objektes.
	 * 
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("Relation >>> ");
		buf.append(" ||relation content id = " + this.getContentId());
		buf.append(" ||relation another content id = " + this.getAnotherContentId());
		// add all statements
		for (Iterator<Statement> iterator = statements.iterator(); iterator.hasNext();) {
			Statement statement = iterator.next();
			buf.append(" Statement to this relation >>> " + statement.toString());
		}
		return buf.toString();
	}

	/**
	 * Returns the subject content id of this relation.
	 * @return the contentId
	 */
	public long getContentId() {
		return contentId;
	}

	/**
	 * Sets the subject content id of this relation.
	 * @param contentId the contentId to set
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	/**
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		int hashCode = 1;
		hashCode = 7 * hashCode + (this.getContentId() == -1 ? 0 
		        : (int)this.getContentId());
		hashCode = 7 * hashCode + (this.getAnotherContentId() == -1 ? 0 
				: (int)this.getAnotherContentId());
		// Hashes the statements as a set, so their order, which equals ignores, does not change
		// the hash.
		hashCode = 7 * hashCode + (this.getStatements() == null ? 0 
				: new HashSet<Statement>(this.getStatements()).hashCode());
		return hashCode;
	}
	
	/**
	 * 
	 * @see java.lang.Object#equals()
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (!(o instanceof Relation)) {
			return false;
		}
		Relation rel = (Relation) o;
		// compare contentId's
		if (this.getContentId() != rel.getContentId()) {
			return false;
		}
		// compare anotherContentId's
		else if (this.getAnotherContentId() != rel.getAnotherContentId()) {
			return false;
		}
		// compare both statements
		else if (this.getStatements().size() != rel.getStatements().size()) {
			return false;
		} 
		Iterator<Statement> iteratorThisRelation = this.getStatements().iterator();
		while (iteratorThisRelation.hasNext()) {
			Statement statement = iteratorThisRelation.next();
			boolean hasFound = false;
			Iterator<Statement> otherStatements = rel.getStatements().iterator();
			while (otherStatements.hasNext()) {
				Statement otherStatement = otherStatements.next();
				if (statement.equals(otherStatement)) {
					hasFound = true;
				}
			}
			if (hasFound == false) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Compare two relation objects according to their weights. Return -1 if this relation has a lower
	 * weight than the otherRelation, 0 if the weights are the same and 1 if this relation has a higher weight 
	 */
	public int compareTo(Relation otherRelation) {
		// Orders by weight only, so relations with different contents can compare as 0 while
		// equals is false.
		double relationWeightDifference = getWeight() - otherRelation.getWeight();
		int result = 0;
		
		if (relationWeightDifference != 0.0) {
			result = (relationWeightDifference > 0.0) ? 1 : -1;
		}
		
		return result;
	}
}
