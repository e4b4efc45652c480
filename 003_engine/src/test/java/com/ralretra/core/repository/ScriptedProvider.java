package com.ralretra.core.repository;

import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Parameter;
import com.ralretra.core.plugin.provider.AbstractContentProvider;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A content provider whose synchronization runs the steps a test queued for its configuration name and
 * keeps what each step returned or threw.
 */
public class ScriptedProvider extends AbstractContentProvider {

	/** One step of a synchronization. */
	public interface Step {
		Object run(ScriptedProvider provider) throws Exception;
	}

	private static final class Run {
		final Step step;
		volatile Object result;
		volatile boolean done;

		Run(Step step) {
			this.step = step;
		}
	}

	private static final Map<String, Queue<Run>> RUNS = new ConcurrentHashMap<>();

	/** Configures a provider of the deployed implementation whose sync job runs every second. */
	public static void configure(ServiceLocator locator, String implementationId, String name, boolean active)
			throws Exception {
		ContentProviderConfiguration config = new ContentProviderConfiguration();
		config.setImplementationId(implementationId);
		config.setName(name);
		config.setSyncSchedulerPattern("* * * * * ?");
		config.setStatus(active ? PluginConfigurationStatus.ACTIVE : PluginConfigurationStatus.INACTIVE);
		locator.getPluginManager().addPluginConfiguration(config);
	}

	/** Has the next synchronization of the named provider run the step; returns what it returned or threw. */
	public static Object sync(String providerName, Step step) throws InterruptedException {
		Run run = new Run(step);
		RUNS.computeIfAbsent(providerName, n -> new ConcurrentLinkedQueue<>()).add(run);
		EngineTestSupport.await(() -> run.done);
		return run.result;
	}

	/** A content of type "doc" with a TITLE attribute and a full text. */
	public static Content content(String url, String title, String fulltext) {
		Content content = new Content();
		content.setContentUrl(url);
		content.setType("doc");
		content.setFulltext(fulltext);
		content.addAttribute(new Attribute("TITLE", title, Attribute.ATTRIBUTE_TYPE_TEXT));
		return content;
	}

	@Override
	public void doSynchronization() {
		Queue<Run> runs = RUNS.getOrDefault(getName(), new ConcurrentLinkedQueue<>());
		for (Run run = runs.poll(); run != null; run = runs.poll()) {
			try {
				run.result = run.step.run(this);
			} catch (Exception e) {
				run.result = e;
			}
			run.done = true;
		}
	}

	public void add(Content content) throws Exception {
		addContent(content);
	}

	public void update(Content content) throws Exception {
		updateContent(content);
	}

	public void remove(String url) throws Exception {
		removeContent(url);
	}

	public Collection<Content> existing() throws Exception {
		return getExistingContents();
	}

	@Override
	public void doHousekeeping() {
	}

	@Override
	public Collection<String> getActions(Content content) {
		return null;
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

	@Override
	public byte[] getBinaryData(Content content) {
		return null;
	}
}
