/*
 * Passes the descriptor and plugin home to AbstractPluginContext for RelationAnalyzerTask plugins,
 * adding no state or behaviour of its own.
 */
package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.plugin.AbstractPluginContext;
import com.ralretra.core.plugin.PluginDescriptor;

public class RelationAnalyzerTaskContext extends AbstractPluginContext<RelationAnalyzerTask> {
	
	public RelationAnalyzerTaskContext(PluginDescriptor descriptor, String pluginHome){
		super(descriptor, pluginHome);
	}

}
