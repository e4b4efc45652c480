package com.ralretra.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for equalization of statement boost factors.
 * Each predicate has a boost factor, which is applied to
 * the statement's weight
 * 
 *
 */
public class RelationEqualizer implements Serializable {
		
	private static final long serialVersionUID = -3089621127013171647L;
	
	/**
	 * Map of predicates and their respective boost factor
	 */
	private Map<String, Double> boostFactors = new HashMap<String, Double>();
	
	/**
	 * Adds a boost factor 
	 * @param predicate the predicate the factor applies to
	 * @param factor the boost factor
	 */
	public void addBoostFactor(String predicate, double factor) {
		// A later factor for the same predicate replaces the earlier one.
		boostFactors.put(predicate, factor);
	}
	
	/**
	 * Get the weight of the given statement multiplied by the boost factor of its
	 * predicate (1.0 if no factor is defined)
	 * @param statement the statement to weight
	 * @return the equalized weight
	 */
	public double getEqualizedWeight(Statement statement) {
		Double factor = boostFactors.get(statement.getPredicate());
		
		// Predicates without a boost factor keep their weight unchanged; e.g. weight 0.5 with
		// factor 2.0 gives 1.0.
		if (factor == null) {
			factor = 1.0;
		}
		
		return statement.getWeight() * factor; 
	}
	
	/**
	 * @return the boostFactors
	 */
	public Map<String, Double> getBoostFactors() {
		return boostFactors;
	}
	/**
	 * @param boostFactors the boostFactors to set
	 */
	public void setBoostFactors(Map<String, Double> boostFactors) {
		this.boostFactors = boostFactors;
	}
}
