/*
 * Lifecycle states of a plugin configuration, each constant paired with a fixed human-readable
 * default message.
 */
package com.ralretra.core.config.plugin;

public enum PluginConfigurationStatus {

	ACTIVE("Plugin is active."),
	INACTIVE("Plugin is deactivated."),
	DELETED("Deletion of this plugin is pending."),
	PENDING_ACTIVE("Creating a new activated plugin instance."),
	PENDING_INACTIVE("Creating a new deactivated plugin instance."),
	FAILED("An error occured while creating the plugin instance.");

	private String defaultMessage;

	PluginConfigurationStatus(String defaultMessage) {
		this.defaultMessage = defaultMessage;
	}
	
	/**
	 * Returns the constant's fixed text; DELETED, for example, yields the pending-deletion notice.
	 */
	public String getDefaultMessage() {
		return defaultMessage;
	}
}
