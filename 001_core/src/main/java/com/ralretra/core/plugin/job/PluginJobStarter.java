package com.ralretra.core.plugin.job;

/**
 * Dispatcher for {#link PluginJob}s
 * 
 */
public interface PluginJobStarter {

	/**
	 * Hands the job to whatever dispatches it; jobs are Serializable so they can be passed on in
	 * serialized form.
	 */
	public void startJob(PluginJob job);

}
