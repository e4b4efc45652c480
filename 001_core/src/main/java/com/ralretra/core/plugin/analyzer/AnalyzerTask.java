/*
 * Plugin contract for an analysis step: setContext supplies its ContentAnalyzerContext, then
 * execute runs the step.
 */
package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.analyzer.ContentAnalyzerContext;
import com.ralretra.core.plugin.Plugin;

public interface AnalyzerTask extends Plugin {
	void setContext(ContentAnalyzerContext context);
	public void execute();

}
