/*
 * Serializable wrapper carrying one plugin job; getAdminJob returns the wrapped job as given.
 */
package com.ralretra.core.plugin.job;

import java.io.Serializable;

public class PluginJobMessage implements Serializable {

	private static final long serialVersionUID = 1285805604028283732L;

	private final PluginJob pluginJob;

	public PluginJobMessage(final PluginJob pluginJob) {
		this.pluginJob = pluginJob;
	}

	
	public PluginJob getAdminJob() {
		return pluginJob;
	}
	

}
