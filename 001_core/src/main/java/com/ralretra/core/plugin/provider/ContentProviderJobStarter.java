package com.ralretra.core.plugin.provider;

/**
 * Interface for {#link ContentProviderJob}s
 * 
 */
public interface ContentProviderJobStarter {

	/**
	 * Dispatches a provider housekeeping or synchronization job.
	 */
	public void startJob(ContentProviderJob job);

}
