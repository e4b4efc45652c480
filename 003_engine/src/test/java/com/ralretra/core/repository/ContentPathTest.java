/*
 * Follows contents from a scripted provider through the repository and the index, and checks the
 * events a listener plugin hears. One engine serves all tests: it gets the ScriptedProvider
 * implementation with an active docs and an inactive off configuration, plus a listener that
 * appends to EVENTS. Provider work is queued with sync and runs in the provider's next scheduled
 * synchronization. Repository and index changes land asynchronously, so the tests poll with await
 * before asserting. EVENTS is a copy-on-write list because the listener adds to it from engine
 * threads while the test thread reads it.
 */
package com.ralretra.core.repository;

import static com.ralretra.core.engine.EngineTestSupport.await;
import static com.ralretra.core.repository.ScriptedProvider.content;
import static com.ralretra.core.repository.ScriptedProvider.sync;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.config.plugin.EventListenerConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.event.Event;
import com.ralretra.core.event.EventMessage;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Result;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.event.AbstractEventListener;
import com.ralretra.core.plugin.provider.ContentProviderFacade;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Provider contents on their way into and out of the repository and the index.
 */
class ContentPathTest {

	@TempDir
	static Path home;

	private static ServiceLocator locator;
	/**
	 * The deployed provider implementation, reused by the last test to configure a third provider.
	 */
	private static String providerId;

	/** The content events the listener heard: "type url". */
	static final List<String> EVENTS = new CopyOnWriteArrayList<>();

	/** Records the content events. */
	public static class Listener extends AbstractEventListener {
		@Override
		public void onChangeEvent(Event event) {
			// Events without a content are skipped, so only content events are recorded.
			if (event.getContent() != null) {
				EVENTS.add(event.getType() + " " + event.getContent().getContentUrl());
			}
		}
	}

	@BeforeAll
	static void startEngine() throws Exception {
		locator = EngineTestSupport.start(home);
		providerId = EngineTestSupport.deploy(locator, home, ScriptedProvider.class, PluginTypeEnum.CONTENTPROVIDER);
		// Two configurations of one implementation; only docs is active.
		ScriptedProvider.configure(locator, providerId, "docs", true);
		ScriptedProvider.configure(locator, providerId, "off", false);
		EventListenerConfiguration listener = new EventListenerConfiguration();
		listener.setImplementationId(EngineTestSupport.deploy(locator, home, Listener.class, PluginTypeEnum.EVENTLISTENER));
		listener.setName("listener");
		listener.setStatus(PluginConfigurationStatus.ACTIVE);
		locator.getPluginManager().addPluginConfiguration(listener);
	}

	/**
	 * Wraps the checked exception so the helper works inside await conditions; returns null when
	 * no such content is stored.
	 */
	private static Content stored(String url, String provider) {
		try {
			return locator.getRepositoryReader().getContent(url, provider);
		} catch (RalreTraException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Long> found(String query) {
		try {
			return locator.getIndexReader().search(query, 10).stream().map(Result::getContentId)
					.collect(Collectors.toList());
		} catch (RalreTraException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void synchronizationAddsContentsAndRefusesDuplicatesUnknownUpdatesAndOtherProviders() throws Exception {
		ContentProviderFacade facade = locator.getContentProviderFacade();
		// Contents are added straight through the facade for an inactive and for an unregistered
		// provider; neither is expected in the repository or the index at the end.
		Content inactive = content("off:1", "Off", "inactive");
		inactive.setProvider("off");
		facade.addContent(inactive);
		Content unknown = content("none:1", "None", "unknown");
		unknown.setProvider("none");
		facade.addContent(unknown);

		sync("docs", p -> {
			p.add(content("doc:1", "First", "alpha words"));
			p.add(content("doc:2", "Second", "beta words"));
			return null;
		});
		await(() -> stored("doc:1", "docs") != null && stored("doc:2", "docs") != null);
		Content first = stored("doc:1", "docs");
		assertEquals("First", first.getAttributeByName("TITLE").getValue());
		// An event message is expected to equal its serialized and deserialized copy.
		EventMessage message = new EventMessage(Event.contentNewEvent(first), "listener");
		assertEquals(message, EngineTestSupport.serializedCopy(message));
		await(() -> found("alpha").equals(List.of(first.getContentId())));
		assertEquals(2, found("words").size());

		@SuppressWarnings("unchecked")
		Collection<Content> existing = (Collection<Content>) sync("docs", p -> p.existing());
		assertEquals(Set.of("doc:1", "doc:2"), existing.stream().map(Content::getContentUrl).collect(Collectors.toSet()));

		// sync hands back an exception thrown in the step as its result instead of rethrowing it.
		Object duplicate = sync("docs", p -> {
			p.add(content("doc:1", "Again", "again"));
			return null;
		});
		assertTrue(((RalreTraException) duplicate).getMessage().contains("already a content object"));
		Object unknownUpdate = sync("docs", p -> {
			p.update(content("doc:9", "Nine", "nine"));
			return null;
		});
		assertTrue(unknownUpdate instanceof RalreTraException);

		assertNull(stored("off:1", "off"));
		assertNull(stored("none:1", "none"));
		// The refused duplicate's full text must not reach the index either.
		assertTrue(found("inactive").isEmpty() && found("unknown").isEmpty() && found("again").isEmpty());
	}

	@Test
	void anAddQueuedTwiceBeforeItRunsAddsTheContentOnce() throws Exception {
		for (String url : List.of("twice:1", "twice:1", "after:1")) {
			Content content = content(url, "Twice", "twofold");
			content.setProvider("docs");
			// Jobs go straight to the repository task starter, bypassing the provider, with the
			// same url queued twice before either runs.
			locator.getRepositoryTaskStarter().startTask(new RepositoryJob(content, RepositoryJob.RepositoryJobType.ADD));
		}
		// the jobs run in order, so once "after:1" is added the second add of "twice:1" has run
		await(() -> EVENTS.contains("CONTENT_NEW_EVENT after:1"));
		// Two hits: twice:1 once and after:1.
		assertEquals(2, found("twofold").size());
		assertEquals(1, locator.getRepositoryReader().getContentByProvider("docs", false).stream()
				.filter(c -> c.getContentUrl().equals("twice:1")).count());
		assertEquals(1, EVENTS.stream().filter(e -> e.equals("CONTENT_NEW_EVENT twice:1")).count());
	}

	@Test
	void updateAndRemoveChangeRepositoryAndIndexUnderTheSameId() throws Exception {
		sync("docs", p -> {
			p.add(content("upd:1", "Old", "gamma"));
			return null;
		});
		await(() -> stored("upd:1", "docs") != null);
		// Kept to check that the update leaves the id unchanged.
		long id = stored("upd:1", "docs").getContentId();

		sync("docs", p -> {
			p.update(content("upd:1", "New", "delta"));
			return null;
		});
		await(() -> "New".equals(stored("upd:1", "docs").getAttributeByName("TITLE").getValue()));
		assertEquals(id, stored("upd:1", "docs").getContentId());
		// The index holds only the new full text, under the same id.
		await(() -> found("delta").equals(List.of(id)) && found("gamma").isEmpty());

		sync("docs", p -> {
			p.remove("upd:1");
			return null;
		});
		// Removal by url clears both the repository and the index.
		await(() -> stored("upd:1", "docs") == null && found("delta").isEmpty());
		assertNull(locator.getRepositoryReader().getContent(id));
	}

	@Test
	void removingAProviderConfigurationRemovesItsContents() throws Exception {
		// A third configuration of the same implementation, active so that its synchronization
		// runs.
		ScriptedProvider.configure(locator, providerId, "gone", true);
		sync("gone", p -> {
			p.add(content("gone:1", "One", "epsilon"));
			p.add(content("gone:2", "Two", "epsilon"));
			return null;
		});
		await(() -> found("epsilon").size() == 2);

		// Removing the configuration by name is expected to remove its contents from the
		// repository and the index, asynchronously.
		locator.getPluginManager().removePluginConfiguration("gone");

		await(() -> stored("gone:1", "gone") == null && stored("gone:2", "gone") == null && found("epsilon").isEmpty());
		assertTrue(locator.getRepositoryReader().getContentByProvider("gone", false).isEmpty());
	}
}
