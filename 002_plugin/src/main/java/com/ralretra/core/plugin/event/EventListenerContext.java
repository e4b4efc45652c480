package com.ralretra.core.plugin.event;

import com.ralretra.core.plugin.AbstractPluginContext;
import com.ralretra.core.plugin.PluginDescriptor;

/**
 * Specific implementation of the {@link AbstractPluginContext} for {@link EventListener}.
 */
public class EventListenerContext extends
		AbstractPluginContext<EventListener> {

	/**
	 * Ctor
	 * 
	 * @param pluginDescriptor
	 *            Descriptor
	 * @param pluginHome
	 *            Home
	 */
	public EventListenerContext(final PluginDescriptor pluginDescriptor,
			final String pluginHome) {
		// Passes the descriptor and home through unchanged; this class only fixes the plugin type
		// to EventListener for the shared context logic.
		super(pluginDescriptor, pluginHome);
	}

}
