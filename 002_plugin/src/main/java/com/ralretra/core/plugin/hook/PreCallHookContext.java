package com.ralretra.core.plugin.hook;

import com.ralretra.core.plugin.AbstractPluginContext;
import com.ralretra.core.plugin.PluginDescriptor;

/**
 * Specific implementation of the {@link AbstractPluginContext} for
 * {@link PreCallHook}.
 */
public class PreCallHookContext extends
        AbstractPluginContext<PreCallHook> {

	/**
	 * Ctor
	 * 
	 * @param pluginDescriptor
	 *            Descriptor
	 * @param pluginHome
	 *            Home
	 */
	public PreCallHookContext(final PluginDescriptor pluginDescriptor,
	        final String pluginHome) {
		// Passes the descriptor and home through unchanged; this class only fixes the plugin type
		// to PreCallHook for the shared context logic.
		super(pluginDescriptor, pluginHome);
	}

}
