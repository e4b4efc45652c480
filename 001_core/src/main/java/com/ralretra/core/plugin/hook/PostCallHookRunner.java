/*
 * Runnable contract with a setter for the PostCallHookJob it works on.
 */
package com.ralretra.core.plugin.hook;

public interface PostCallHookRunner extends Runnable {
	void setPostCallHookJob(PostCallHookJob postCallHookJob);
}
