/*
 * Marker subtype of AnalyzerTask that adds no methods of its own.
 */
package com.ralretra.core.plugin.analyzer;

public interface ConceptAnalyzerTask extends AnalyzerTask {

}
