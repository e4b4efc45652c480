/*
 * Configuration for concept analyzer task plug-ins that fixes the plug-in interface to
 * ConceptAnalyzerTask and reports the CONCEPTANALYZERTASK type. toString prints that type after
 * the superclass fields.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.analyzer.ConceptAnalyzerTask;

import java.io.Serializable;

/**
 * This configuration contains the data for a ConceptAnalyzerTask plug-in.
 *
 */

public class ConceptAnalyzerTaskConfiguration extends AbstractAnalyzerConfiguration<ConceptAnalyzerTask> implements Serializable {

	private static final long serialVersionUID = -3480146062256006551L;

	public ConceptAnalyzerTaskConfiguration() {
		// Passes ConceptAnalyzerTask.class to the superclass constructor as the plug-in interface.
		super(ConceptAnalyzerTask.class);
	}

	@Override	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("[ConceptAnalyzerTaskConfiguration:");
		buffer.append(super.toString());	
		buffer.append(" type: ");
		buffer.append(PluginTypeEnum.CONCEPTANALYZERTASK.getName());
		buffer.append("]");
		
		return buffer.toString();
	}

	@Override
	public PluginTypeEnum getType() {
		return PluginTypeEnum.CONCEPTANALYZERTASK;
	}
}
