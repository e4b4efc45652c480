package com.ralretra.core.plugin.hook;

/**
 * Abstract implementation of an {@link PreCallHook}.
 */
public abstract class AbstractPreCallHook extends AbstractHook implements
                                                              PreCallHook {

}
