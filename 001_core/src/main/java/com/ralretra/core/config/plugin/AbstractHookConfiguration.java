package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.hook.Hook;

import java.io.Serializable;

/**
 * Base class of the pre- and post-call hook configurations.
 *
 * @param <THook> The hook type this configuration is for.
 */
public abstract class AbstractHookConfiguration<THook extends Hook> extends AbstractPluginConfiguration<THook>
		implements HookConfiguration<THook>, Serializable {

	private static final long serialVersionUID = 3526102290563185217L;

	public AbstractHookConfiguration(Class<? extends THook> pluginInterface) {
		super(pluginInterface);
	}
}
