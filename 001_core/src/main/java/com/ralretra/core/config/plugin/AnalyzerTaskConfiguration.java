package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.analyzer.AnalyzerTask;

/**
 * Configuration of an analyzer task plug-in.
 *
 * @param <TAnalyzerTask>
 *            The plug-in type the analyzer plug-in configuration is for.
 */
public interface AnalyzerTaskConfiguration<TAnalyzerTask extends AnalyzerTask> extends
        PluginConfiguration<TAnalyzerTask> {
}
