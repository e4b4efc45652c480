/*
 * Narrows PluginConfiguration to Hook plug-ins and adds no members of its own.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.hook.Hook;

public interface HookConfiguration<THook extends Hook> extends PluginConfiguration<THook> {
}
