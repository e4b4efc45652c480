/*
 * Configuration for relation analyzer task plugins, built on the analyzer configuration base class
 * with the RelationAnalyzerTask interface, reporting RELATIONANALYZERTASK.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.analyzer.RelationAnalyzerTask;

import java.io.Serializable;

public class RelationAnalyzerTaskConfiguration extends AbstractAnalyzerConfiguration<RelationAnalyzerTask> implements Serializable {

	private static final long serialVersionUID = -5382603857071482729L;

	public RelationAnalyzerTaskConfiguration() {
		super(RelationAnalyzerTask.class);
	}

	/**
	 * Wraps the superclass text and the type name in brackets, giving
	 * "[RelationAnalyzerTaskConfiguration:<super text> type: <type name>]".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[RelationAnalyzerTaskConfiguration:");
		buffer.append(super.toString());
		buffer.append(" type: ");
		buffer.append(PluginTypeEnum.RELATIONANALYZERTASK.getName());
		buffer.append("]");
		return buffer.toString();
	}

	@Override
	public PluginTypeEnum getType() {
		return PluginTypeEnum.RELATIONANALYZERTASK;
	}
}
