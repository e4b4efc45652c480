/*
 * Plugin contract that is handed each change Event through onChangeEvent.
 */
package com.ralretra.core.plugin.event;

import com.ralretra.core.event.Event;
import com.ralretra.core.plugin.Plugin;

public interface EventListener extends Plugin {
	public void onChangeEvent(Event event);
}
