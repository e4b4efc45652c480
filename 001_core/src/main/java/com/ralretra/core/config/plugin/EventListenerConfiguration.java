/*
 * Configuration for event listener plug-ins that fixes the plug-in interface to EventListener and
 * reports the EVENTLISTENER type; all other state and behavior come from the base class.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.event.EventListener;

import java.io.Serializable;

public class EventListenerConfiguration extends AbstractPluginConfiguration<EventListener> implements Serializable {
	
	private static final long serialVersionUID = -1695556484367019436L;

	public EventListenerConfiguration() {
		super(EventListener.class);
	} 
	
	@Override
	public PluginTypeEnum getType() {
		return PluginTypeEnum.EVENTLISTENER;
	}	
}
