package com.ralretra.core.plugin.hook;

public interface PostCallHook extends Hook {
	void execute(HookResponse hookResponse);
}
