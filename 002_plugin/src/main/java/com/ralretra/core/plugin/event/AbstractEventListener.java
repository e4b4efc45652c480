package com.ralretra.core.plugin.event;

import com.ralretra.core.plugin.AbstractPlugin;

/**
 * Abstract implementation of a {@link EventListener}
 */
public abstract class AbstractEventListener extends AbstractPlugin implements EventListener {

}
