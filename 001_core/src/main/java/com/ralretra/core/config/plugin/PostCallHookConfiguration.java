/*
 * Configuration for post-call hook plugins. It binds the hook configuration base class to the
 * PostCallHook interface and always reports POSTCALLHOOK as its plugin type.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.hook.PostCallHook;

import java.io.Serializable;

public class PostCallHookConfiguration extends AbstractHookConfiguration<PostCallHook> implements Serializable {

	private static final long serialVersionUID = 965672642467632091L;

	public PostCallHookConfiguration() {
		super(PostCallHook.class);
	}

	@Override
	public PluginTypeEnum getType() {
		return PluginTypeEnum.POSTCALLHOOK;
	}
}
