package com.ralretra.core.plugin.hook;

import com.ralretra.core.config.ServiceLocatorFactory;

import java.util.Collection;

/**
 * This runner will be started when a post call hook is added to the
 * ThreadPool of the PostCallHookStarter.
 */
public class PostCallHookRunnerImpl implements PostCallHookRunner {

	private PostCallHookJob postCallHookJob;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		// The job must be set through setPostCallHookJob before run, otherwise this throws a
		// NullPointerException on the pool thread.
		HookResponse hookResponse = postCallHookJob
		        .getHookResponse();

		Collection<PostCallHook> postCallHooks = ServiceLocatorFactory
		        .getServiceLocator().getPluginManager()
		        .getPostCallHooks(hookResponse.getHookMethod());

		// Hooks run one after another on this thread, each wrapped in init and destroy; an
		// exception from any hook ends the loop after that hook's destroy, and the remaining hooks
		// never run.
		for (PostCallHook postCallHook : postCallHooks) {
			postCallHook.init();
			try {
				postCallHook.execute(hookResponse);
			} finally {
				postCallHook.destroy();
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralretra.core.plugin.hook.PostCallHookRunner#
	 * setPostCallHookJob
	 * (com.ralretra.core.plugin.hook.PostCallHookJob)
	 */
	@Override
	public void setPostCallHookJob(final PostCallHookJob postCallHookJob) {
		this.postCallHookJob = postCallHookJob;
	}
}
