package com.ralretra.core.plugin.hook;

import com.ralretra.core.plugin.AbstractPluginContext;
import com.ralretra.core.plugin.PluginDescriptor;

/**
 * Specific implementation of the {@link AbstractPluginContext} for
 * {@link PostCallHook}.
 */
public class PostCallHookContext extends
        AbstractPluginContext<PostCallHook> {

	/**
	 * Ctor
	 * 
	 * @param pluginDescriptor
	 *            Descriptor
	 * @param pluginHome
	 *            Home
	 */
	public PostCallHookContext(final PluginDescriptor pluginDescriptor,
	        final String pluginHome) {
		// Passes the descriptor and home through unchanged; this class only fixes the plugin type
		// to PostCallHook for the shared context logic.
		super(pluginDescriptor, pluginHome);
	}
}
