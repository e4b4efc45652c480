package com.ralretra.core.plugin.provider;

import com.ralretra.core.plugin.AbstractPluginContext;
import com.ralretra.core.plugin.PluginDescriptor;

/**
 * {@link ContentProviderContext} contains references to all plugin specific data
 */
public class ContentProviderContext extends AbstractPluginContext<ContentProvider> {

	/**
	 * Only passes descriptor and plugin home to the base context; this type fixes the plugin type
	 * to ContentProvider.
	 */
	public ContentProviderContext(PluginDescriptor pluginDescriptor, String pluginHome) {
		super(pluginDescriptor, pluginHome);
	}

}
