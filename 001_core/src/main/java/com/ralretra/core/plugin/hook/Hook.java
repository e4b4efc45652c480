/*
 * Plugin contract for hooks, which carry a collection of HookMethod values through a setter and a
 * getter.
 */
package com.ralretra.core.plugin.hook;

import com.ralretra.core.plugin.Plugin;

import java.util.Collection;

public interface Hook extends Plugin {
	void setHookMethods(Collection<HookMethod> hookMethods);
	Collection<HookMethod> getHookMethods();
}
