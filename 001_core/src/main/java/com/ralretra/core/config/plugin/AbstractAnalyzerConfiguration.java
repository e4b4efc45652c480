package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.analyzer.AnalyzerTask;

import java.io.Serializable;

/**
 * Base class of the analyzer task configurations.
 *
 * @param <TAnalyzerTask> The analyzer task type this configuration is for.
 */
public abstract class AbstractAnalyzerConfiguration<TAnalyzerTask extends AnalyzerTask> extends
		AbstractPluginConfiguration<TAnalyzerTask> implements AnalyzerTaskConfiguration<TAnalyzerTask>, Serializable {

	private static final long serialVersionUID = -2093566387195574390L;

	public AbstractAnalyzerConfiguration(Class<? extends TAnalyzerTask> pluginInterface) {
		super(pluginInterface);
	}
}
