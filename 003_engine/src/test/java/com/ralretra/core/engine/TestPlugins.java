/*
 * Defines the plugin classes that the engine tests pack into archives, plus a builder for content
 * provider configurations. Each plugin writes what the engine did to it into public static fields
 * (a status map, counters, call lists and a flag), which the tests read or poll, sometimes while
 * scheduler threads still write. That is why these fields use concurrent, atomic, synchronized or
 * volatile types. FailingProvider and UnbuildableProvider inherit Provider's records and differ
 * only in where they throw.
 */
package com.ralretra.core.engine;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Parameter;
import com.ralretra.core.plugin.AbstractPlugin;
import com.ralretra.core.plugin.hook.AbstractPostCallHook;
import com.ralretra.core.plugin.hook.AbstractPreCallHook;
import com.ralretra.core.plugin.hook.HookRequest;
import com.ralretra.core.plugin.hook.HookResponse;
import com.ralretra.core.plugin.provider.AbstractContentProvider;
import com.ralretra.core.plugin.scheduled.ScheduledTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small plugins the engine tests deploy as .gin archives. Each test class runs in its own JVM, so the
 * static records belong to one engine.
 */
public final class TestPlugins {

	private TestPlugins() {
	}

	/** An active or inactive content provider configuration of the deployed plugin. */
	public static ContentProviderConfiguration provider(String name, String implementationId, boolean active,
			String syncPattern, String housekeepingPattern) {
		// Patterns are passed on as given, so null, empty or blank values reach the engine
		// unchanged; the tests use this to leave a job out.
		ContentProviderConfiguration configuration = new ContentProviderConfiguration();
		configuration.setName(name);
		configuration.setImplementationId(implementationId);
		configuration.setStatus(active ? PluginConfigurationStatus.ACTIVE : PluginConfigurationStatus.INACTIVE);
		configuration.setSyncSchedulerPattern(syncPattern);
		configuration.setHousekeepingSchedulerPattern(housekeepingPattern);
		return configuration;
	}

	/** Records its life cycle calls; a sync takes 1.5 s and notes any sync of the same provider running beside it. */
	public static class Provider extends AbstractContentProvider {
		/**
		 * Keyed by configuration name; the value is the status the stored configuration had while
		 * postCreateInstance ran.
		 */
		public static final Map<String, PluginConfigurationStatus> STATUS_IN_POST_CREATE = new ConcurrentHashMap<>();
		public static final List<String> REMOVED = Collections.synchronizedList(new ArrayList<>());
		public static final AtomicInteger SYNCS = new AtomicInteger();
		public static final AtomicInteger HOUSEKEEPINGS = new AtomicInteger();
		/**
		 * Static, so syncs of any two Provider configurations running at once also count as
		 * overlap.
		 */
		public static final AtomicInteger RUNNING_SYNCS = new AtomicInteger();
		/**
		 * volatile so the test thread sees a value set on a scheduler thread.
		 */
		public static volatile boolean overlap;

		@Override
		public void postCreateInstance() {
			// Needs the configuration already stored under this plugin's name when
			// postCreateInstance is called.
			STATUS_IN_POST_CREATE.put(getName(), ServiceLocatorFactory.getServiceLocator().getConfigurationManager()
					.getActiveConfiguration().getPluginConfiguration(getName()).getStatus());
		}

		@Override
		public void preRemoveInstance() {
			REMOVED.add(getName());
		}

		@Override
		public void doSynchronization() {
			// Raised before the sleep, so a second sync starting during the 1.5 s sees a value
			// above 1.
			if (RUNNING_SYNCS.incrementAndGet() > 1) {
				overlap = true;
			}
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller; the counters are still updated
				// below.
				Thread.currentThread().interrupt();
			}
			RUNNING_SYNCS.decrementAndGet();
			// SYNCS counts only finished syncs, so polling on it waits for whole runs.
			SYNCS.incrementAndGet();
		}

		@Override
		public void doHousekeeping() {
			HOUSEKEEPINGS.incrementAndGet();
		}

		@Override
		public Collection<String> getActions(Content content) {
			return Collections.emptyList();
		}

		@Override
		public Content createContent(String contentUrl) {
			return null;
		}

		@Override
		public Content createContent(InputStream inputStream) {
			return null;
		}

		@Override
		public void performAction(String actionName, Collection<Parameter> parameters, Content content) {
		}

		public byte[] getBinaryData(Content content) {
			return null;
		}
	}

	/** A provider whose postCreateInstance fails. */
	public static class FailingProvider extends Provider {
		@Override
		public void postCreateInstance() {
			throw new IllegalStateException("no source");
		}
	}

	/** A provider that cannot be instantiated. */
	public static class UnbuildableProvider extends Provider {
		/**
		 * Throws from the constructor, so no instance exists at all, unlike FailingProvider, which
		 * fails after creation.
		 */
		public UnbuildableProvider() {
			throw new IllegalStateException("no instance");
		}
	}

	/** Records init, execute and destroy. */
	public static class Task extends AbstractPlugin implements ScheduledTask {
		/**
		 * Shared by all Task instances, so the calls of every run land in one list in order.
		 */
		public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());
		private String schedule;

		@Override
		public void init() {
			CALLS.add("init");
		}

		public void execute() {
			CALLS.add("execute");
		}

		@Override
		public void destroy() {
			CALLS.add("destroy");
		}

		public String getSchedule() {
			return schedule;
		}

		public void setSchedule(String schedule) {
			this.schedule = schedule;
		}
	}

	/** Widens the query of the call. */
	public static class PreHook extends AbstractPreCallHook {
		public void execute(HookRequest hookRequest) {
			// Appends to the current value; with a null query the result would be "null and dogs".
			hookRequest.setParameter("query", hookRequest.getParameter("query") + " and dogs");
		}
	}

	/** Records the results it is given. */
	public static class PostHook extends AbstractPostCallHook {
		public static final List<Object> RESULTS = Collections.synchronizedList(new ArrayList<>());

		public void execute(HookResponse hookResponse) {
			// Stores the result object itself, so the test finds it by equality with the list it
			// passed in.
			RESULTS.add(hookResponse.getResult());
		}
	}
}
