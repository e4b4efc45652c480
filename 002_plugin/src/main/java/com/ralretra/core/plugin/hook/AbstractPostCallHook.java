package com.ralretra.core.plugin.hook;

/**
 * Abstract implementation of an {@link PostCallHook}.
 */
public abstract class AbstractPostCallHook extends AbstractHook implements
                                                               PostCallHook {
}
