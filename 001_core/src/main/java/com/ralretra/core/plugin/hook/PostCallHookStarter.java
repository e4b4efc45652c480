/*
 * Contract whose execute accepts a PostCallHookJob wrapping one HookResponse.
 */
package com.ralretra.core.plugin.hook;

public interface PostCallHookStarter {
	void execute(PostCallHookJob postCallHookJob);
}
