package com.ralretra.core.plugin.hook;

import com.ralretra.core.config.ServiceLocatorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * This implementation of the {@link PostCallHookStarter} uses a fixed Thread
 * pool with 10 threads to run the PostCallHooks sequentially at the moment.
 */
public class PostCallHookStarterImpl implements PostCallHookStarter {

	private static final Logger LOGGER = Logger
	        .getLogger(PostCallHookStarterImpl.class);

	// TODO make ThreadPoolSize configurable over plugin deploy api
	private final ExecutorService postCallHookThreadPool = Executors
	        .newFixedThreadPool(10);

	@Override
	public void execute(final PostCallHookJob postCallHookJob) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("execute(postCallHookJob=" + postCallHookJob
			        + ") - start");
		}

		// A runner is fetched for each job and configured before submission, because the runner
		// holds its job in a field.
		PostCallHookRunner postCallHookRunner = ServiceLocatorFactory
		        .getServiceLocator().getPostCallHookRunner();

		postCallHookRunner.setPostCallHookJob(postCallHookJob);

		// Returns at once; hooks run later on a pool thread, and their failures never reach the
		// caller.
		postCallHookThreadPool.execute(postCallHookRunner);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("execute() - end");
		}
	}
}
