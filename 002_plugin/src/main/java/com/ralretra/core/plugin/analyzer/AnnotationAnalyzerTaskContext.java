/*
 * Binds a plugin descriptor and plugin home to AbstractPluginContext, typed for
 * AnnotationAnalyzerTask plugins, and adds nothing further.
 */
package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.plugin.AbstractPluginContext;
import com.ralretra.core.plugin.PluginDescriptor;

public class AnnotationAnalyzerTaskContext extends AbstractPluginContext<AnnotationAnalyzerTask>{

	public AnnotationAnalyzerTaskContext(PluginDescriptor pluginDescriptor, String pluginHome) {
		super(pluginDescriptor, pluginHome);
	}

}
