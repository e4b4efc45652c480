/*
 * Base class for hooks that holds the collection of hook methods a hook applies to, starting as an
 * empty list and replaceable as a whole.
 */
package com.ralretra.core.plugin.hook;

import com.ralretra.core.plugin.AbstractPlugin;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractHook extends AbstractPlugin implements Hook {

	Collection<HookMethod> hookMethods = new ArrayList<HookMethod>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralretra.core.plugin.hook.Hook#getHookMethods()
	 */
	@Override
	public Collection<HookMethod> getHookMethods() {
		return hookMethods;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralretra.core.plugin.hook.Hook#setHookMethods(java.util.Collection)
	 */
	@Override
	public void setHookMethods(final Collection<HookMethod> hookMethods) {
		// Keeps the caller's collection itself, so the caller's later changes show through
		// getHookMethods.
		this.hookMethods = hookMethods;
	}
}
