/*
 * Checks that content added to and removed from a scripted provider runs the annotation, concept
 * and relation tasks as new and delete jobs, and that active event listeners hear the resulting
 * events. One engine is started for the whole class, and the nested tasks and listener are
 * deployed into it as plugins. Each plugin appends a line to the shared RUNS or EVENTS list, and
 * the tests filter and compare those lines. Jobs run asynchronously, so every check first polls
 * with await. Each test uses its own URL (a:1, e:1) so that entries in the shared lists stay
 * apart.
 */
package com.ralretra.core.analyzer;

import static com.ralretra.core.engine.EngineTestSupport.await;
import static com.ralretra.core.repository.ScriptedProvider.content;
import static com.ralretra.core.repository.ScriptedProvider.sync;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.EventListenerConfiguration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration;
import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.event.Event;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Statement;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.analyzer.AbstractAnnotationAnalyzerTask;
import com.ralretra.core.plugin.analyzer.AbstractConceptAnalyzerTask;
import com.ralretra.core.plugin.analyzer.AbstractRelationAnalyzerTask;
import com.ralretra.core.plugin.event.AbstractEventListener;
import com.ralretra.core.repository.RepositoryReader;
import com.ralretra.core.repository.ScriptedProvider;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The analyzer chain and the event listeners behind the repository jobs.
 */
class ContentAnalyzerTest {

	/**
	 * Static so that the one engine started in startEngine can live in it for every test of the
	 * class.
	 */
	@TempDir
	static Path home;

	/**
	 * Set once in startEngine and read by the helpers and tests afterwards.
	 */
	private static ServiceLocator locator;

	/** What the tasks ran on: "task url kind [detail]". */
	static final List<String> RUNS = new CopyOnWriteArrayList<>();

	/** What the listeners heard: "listener type url-or-statement-subject". */
	static final List<String> EVENTS = new CopyOnWriteArrayList<>();

	/** Tags a new content with the attribute TAG and stores it; fails on a delete job. */
	public static class Annotator extends AbstractAnnotationAnalyzerTask {
		@Override
		public void execute() {
			Content content = getContent();
			// The nested conditional checks new first, then delete, and otherwise records update,
			// giving lines such as "annotator a:1 new".
			RUNS.add(getName() + " " + content.getContentUrl() + " " + (isNewJob() ? "new" : isDeleteJob() ? "delete" : "update"));
			// The task fails before doing anything on a delete job, yet the first test still
			// expects concepts and relations delete runs after it, so a failing task must not stop
			// the chain.
			if (isDeleteJob()) {
				throw new IllegalStateException("annotator fails on delete");
			}
			if (isNewJob()) {
				content.addAttribute(new Attribute("TAG", "tagged", Attribute.ATTRIBUTE_TYPE_TEXT));
				try {
					// The tag has to be stored here, because the concept task reads the stored
					// content and records the tag's value; the test expects "concepts a:1 new
					// tagged".
					updateContent(content);
				} catch (RalreTraException e) {
					// execute declares no checked exception, so repository errors are rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * Records whether the stored content is tagged, adds a concept tuple to a new content and removes the
	 * tuples of a deleted one.
	 */
	public static class Concepts extends AbstractConceptAnalyzerTask {
		@Override
		public void execute() {
			try {
				String url = getContent().getContentUrl();
				if (isNewJob()) {
					// Reads the stored content rather than the job's copy. If the annotator had
					// not stored TAG first, getAttributeByName would return null and getValue
					// would throw.
					RUNS.add(getName() + " " + url + " new " + getContent(CURRENT_CONTENT).getAttributeByName("TAG").getValue());
					// The first test expects exactly one concept tuple for the content after this
					// call.
					addOrUpdateContentConceptTuple("alpha", 0.5, 2);
				} else {
					if (isDeleteJob()) {
						// On a delete job the tuples go before the run is recorded, and the test
						// later waits for isEmptyFor to become true.
						removeContentConceptTuples();
					}
					RUNS.add(getName() + " " + url + (isDeleteJob() ? " delete" : " update"));
				}
			} catch (RalreTraException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Adds a statement from a new content to itself. */
	public static class Relations extends AbstractRelationAnalyzerTask {
		@Override
		public void execute() {
			RUNS.add(getName() + " " + getContent().getContentUrl() + (isNewJob() ? " new" : isDeleteJob() ? " delete" : " update"));
			if (isNewJob()) {
				try {
					// Subject and object are both the current content, so the listener records
					// "STATEMENT_NEW_EVENT self <id>".
					addOrUpdateStatement(new Statement(CURRENT_CONTENT, "self", CURRENT_CONTENT, 1.0));
				} catch (RalreTraException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Records each event it hears. */
	public static class Listener extends AbstractEventListener {
		@Override
		public void onChangeEvent(Event event) {
			// Content events are keyed by URL. Any other event is taken to carry a statement and
			// is keyed by predicate and subject id, for example "self 17".
			Object payload = event.getContent() != null ? event.getContent().getContentUrl()
					: event.getStatement().getPredicate() + " " + event.getStatement().getSubjectId();
			EVENTS.add(getName() + " " + event.getType() + " " + payload);
		}
	}

	@BeforeAll
	static void startEngine() throws Exception {
		// All plugins are deployed before any configuration is added, and the provider is
		// configured last.
		locator = EngineTestSupport.start(home);
		String provider = EngineTestSupport.deploy(locator, home, ScriptedProvider.class, PluginTypeEnum.CONTENTPROVIDER);
		String annotator = EngineTestSupport.deploy(locator, home, Annotator.class, PluginTypeEnum.ANNOTATIONANALYZERTASK);
		String concepts = EngineTestSupport.deploy(locator, home, Concepts.class, PluginTypeEnum.CONCEPTANALYZERTASK);
		String relations = EngineTestSupport.deploy(locator, home, Relations.class, PluginTypeEnum.RELATIONANALYZERTASK);
		String listener = EngineTestSupport.deploy(locator, home, Listener.class, PluginTypeEnum.EVENTLISTENER);
		// Relations is configured before the other tasks, yet the test expects the order
		// annotator, concepts, relations, so configuration order does not set the run order.
		configure(new RelationAnalyzerTaskConfiguration(), relations, "relations", true);
		configure(new ConceptAnalyzerTaskConfiguration(), concepts, "concepts", true);
		// Reuses the concept implementation under an inactive configuration; the first test
		// asserts that no line starting with "idle" is ever recorded.
		configure(new ConceptAnalyzerTaskConfiguration(), concepts, "idle", false);
		configure(new AnnotationAnalyzerTaskConfiguration(), annotator, "annotator", true);
		configure(new EventListenerConfiguration(), listener, "listener", true);
		// An inactive listener; the second test asserts that it hears nothing.
		configure(new EventListenerConfiguration(), listener, "deaf", false);
		ScriptedProvider.configure(locator, provider, "docs", true);
	}

	/**
	 * Registers a configuration of a deployed implementation under the given name, as ACTIVE or
	 * INACTIVE.
	 */
	private static void configure(PluginConfiguration<? extends Plugin> config, String implementationId, String name,
			boolean active) throws RalreTraException {
		config.setImplementationId(implementationId);
		config.setName(name);
		config.setStatus(active ? PluginConfigurationStatus.ACTIVE : PluginConfigurationStatus.INACTIVE);
		locator.getPluginManager().addPluginConfiguration(config);
	}

	private static List<String> runsOn(String url) {
		// The surrounding spaces match the URL only as a whole word, so "a:1" does not pick up
		// lines for "a:10".
		return RUNS.stream().filter(r -> r.contains(" " + url + " ")).collect(Collectors.toList());
	}

	/**
	 * True only when both the concept tuples and the statements of the content are gone. Checked
	 * exceptions are wrapped so that the method can be used inside await.
	 */
	private static boolean isEmptyFor(long contentId) {
		try {
			RepositoryReader reader = locator.getRepositoryReader();
			return reader.getContentConceptTuples(contentId).isEmpty() && reader.getStatements(contentId).isEmpty();
		} catch (RalreTraException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void tasksRunInOrderOnAddAndAsDeleteJobsOnRemove() throws Exception {
		sync("docs", p -> {
			p.add(content("a:1", "Analyzed", "text"));
			return null;
		});
		// Three runs means one new job for each active task.
		await(() -> runsOn("a:1").size() == 3);
		assertEquals(List.of("annotator a:1 new", "concepts a:1 new tagged", "relations a:1 new"), runsOn("a:1"));
		// The id is looked up by URL and provider name while the content still exists, and is then
		// used for the checks after the removal.
		long id = locator.getRepositoryReader().getContent("a:1", "docs").getContentId();
		assertEquals("tagged", locator.getRepositoryReader().getContent(id).getAttributeByName("TAG").getValue());
		assertFalse(isEmptyFor(id));
		assertEquals(1, locator.getRepositoryReader().getContentConceptTuples(id).size());

		sync("docs", p -> {
			p.remove("a:1");
			return null;
		});
		// Six runs means three new jobs followed by three delete jobs.
		await(() -> runsOn("a:1").size() == 6);
		assertEquals(List.of("annotator a:1 delete", "concepts a:1 delete", "relations a:1 delete"),
				runsOn("a:1").subList(3, 6));
		// Removing the tuples and statements happens asynchronously, so the test waits for it
		// instead of asserting directly.
		await(() -> isEmptyFor(id));
		await(() -> EVENTS.contains("listener CONTENT_DELETE_EVENT a:1"));
		assertNull(locator.getRepositoryReader().getContent(id));
		// The deleted content must also have left the search index.
		assertTrue(locator.getIndexReader().search("text", 10).stream().noneMatch(r -> r.getContentId() == id));
		// The delete event must be delivered exactly once, not once for each task.
		assertEquals(1, EVENTS.stream().filter(e -> e.equals("listener CONTENT_DELETE_EVENT a:1")).count());
		assertTrue(RUNS.stream().noneMatch(r -> r.startsWith("idle")));
	}

	@Test
	void listenersHearContentAndStatementEvents() throws Exception {
		sync("docs", p -> {
			p.add(content("e:1", "Event", "text"));
			return null;
		});
		await(() -> EVENTS.contains("listener CONTENT_NEW_ANALYZED_EVENT e:1"));
		// Taken before the update and removal, because the expected statement event names the
		// content by this id.
		long id = locator.getRepositoryReader().getContent("e:1", "docs").getContentId();
		sync("docs", p -> {
			p.update(content("e:1", "Changed", "text"));
			return null;
		});
		await(() -> EVENTS.contains("listener CONTENT_CHANGE_EVENT e:1"));
		sync("docs", p -> {
			p.remove("e:1");
			return null;
		});
		await(() -> EVENTS.contains("listener CONTENT_DELETE_EVENT e:1"));
		// The new-content and statement events are checked last, and only for presence; no order
		// is asserted between them and the later events.
		await(() -> EVENTS.containsAll(List.of("listener CONTENT_NEW_EVENT e:1", "listener STATEMENT_NEW_EVENT self " + id)));
		assertTrue(EVENTS.stream().noneMatch(e -> e.startsWith("deaf")));
	}
}
