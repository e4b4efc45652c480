package com.ralretra.core.plugin.scheduled;

import com.ralretra.core.plugin.AbstractPluginContext;
import com.ralretra.core.plugin.PluginDescriptor;

/**
 * Specific implementation of the {@link AbstractPluginContext} for {@link ScheduledTask}.
 */
public class ScheduledTaskContext extends AbstractPluginContext<ScheduledTask> {

	/**
	 * Ctor
	 * 
	 * @param pluginDescriptor
	 *            Descriptor
	 * @param pluginHome
	 *            Home
	 */
	public ScheduledTaskContext(final PluginDescriptor pluginDescriptor, final String pluginHome) {
		super(pluginDescriptor, pluginHome);
	}
}
