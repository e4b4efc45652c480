/*
 * Hook variant whose execute receives a HookRequest, whose parameters it can read and override
 * through setParameter.
 */
package com.ralretra.core.plugin.hook;

public interface PreCallHook extends Hook {
	void execute(HookRequest hookRequest);
}
