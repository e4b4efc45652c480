/*
 * Passes the descriptor and plugin home to AbstractPluginContext for ConceptAnalyzerTask plugins,
 * adding no state or behaviour.
 */
package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.plugin.AbstractPluginContext;
import com.ralretra.core.plugin.PluginDescriptor;

public class ConceptAnalyzerTaskContext extends AbstractPluginContext<ConceptAnalyzerTask> {
	
	public ConceptAnalyzerTaskContext(PluginDescriptor descriptor, String pluginHome){
		super(descriptor, pluginHome);
	}
}
