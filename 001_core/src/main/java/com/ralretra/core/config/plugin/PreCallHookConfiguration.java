/*
 * Configuration for pre-call hook plugins. It binds the hook configuration base class to the
 * PreCallHook interface and always reports PRECALLHOOK as its plugin type.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.hook.PreCallHook;

import java.io.Serializable;

public class PreCallHookConfiguration extends AbstractHookConfiguration<PreCallHook> implements Serializable {

	private static final long serialVersionUID = -4983881004046445638L;

	public PreCallHookConfiguration() {
		super(PreCallHook.class);
	}

	public PluginTypeEnum getType() {
		return PluginTypeEnum.PRECALLHOOK;
	}

}
