/*
 * Configuration for annotation analyzer task plug-ins that fixes the plug-in interface to
 * AnnotationAnalyzerTask and reports the ANNOTATIONANALYZERTASK type. toString prints that type
 * after the superclass fields.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.analyzer.AnnotationAnalyzerTask;

import java.io.Serializable;

/**
 * This configuration contains the data for an AnnotationAnalyzerTask plug-in.
 *
 */

public class AnnotationAnalyzerTaskConfiguration extends AbstractAnalyzerConfiguration<AnnotationAnalyzerTask> implements Serializable {

	private static final long serialVersionUID = 5898520235041262943L;

	public AnnotationAnalyzerTaskConfiguration() {
		// Passes AnnotationAnalyzerTask.class to the superclass constructor as the plug-in
		// interface.
		super(AnnotationAnalyzerTask.class);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("[AnnotationAnalyzerTaskConfiguration:");
		buffer.append(super.toString());	
		buffer.append(" type: ");
		buffer.append(PluginTypeEnum.ANNOTATIONANALYZERTASK.getName());
		buffer.append("]");
		
		return buffer.toString();
	}

	@Override
	public PluginTypeEnum getType() {
		return PluginTypeEnum.ANNOTATIONANALYZERTASK;
	}
}
