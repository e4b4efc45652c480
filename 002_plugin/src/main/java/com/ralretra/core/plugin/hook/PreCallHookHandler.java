package com.ralretra.core.plugin.hook;

import com.ralretra.core.config.ServiceLocatorFactory;

import java.util.Collection;

/**
 * This class creates a hookRequest in its constructor and runs all
 * PreCallHooks with this request in execute(). After that it returns the
 * updated hookRequest with getHookRequest().
 */
public class PreCallHookHandler {

	private HookRequest hookRequest;

	/**
	 * Constructor creates the hookRequest.
	 * 
	 * @param hookMethod
	 *            the hookMethod which should run
	 * @param parameters
	 *            the parameters of the call
	 */
	public PreCallHookHandler(final HookMethod hookMethod,
	        final Object... parameters) {

		// The varargs parameters go into the request as given; with no arguments this is an empty
		// array.
		hookRequest = new HookRequest(hookMethod, parameters);
	}

	/**
	 * Runs all the PreCallHooks registered for the hookMethod of the request.
	 */
	public void execute() {
		Collection<PreCallHook> preCallHooks = ServiceLocatorFactory
		        .getServiceLocator().getPluginManager()
		        .getPreCallHooks(hookRequest.getHookMethod());

		// Hooks run in the order the plugin manager returns them, all on the same request, so
		// later hooks see changes made by earlier ones. An exception ends the loop after that
		// hook's destroy.
		for (PreCallHook preCallHook : preCallHooks) {
			preCallHook.init();
			try {
				preCallHook.execute(hookRequest);
			} finally {
				preCallHook.destroy();
			}
		}
	}

	/**
	 * returns the hookRequest.
	 * 
	 * @return the hookRequest
	 */
	public HookRequest getHookRequest() {
		return hookRequest;
	}

}
