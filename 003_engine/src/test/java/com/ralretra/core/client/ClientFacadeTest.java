/*
 * Tests the client facade against one engine that is started once for the class. A single
 * deployment of the Docs provider backs two configurations: "docs" with u1 to u3, and "secret"
 * with s1 behind a security filter. Words turns each content into concepts and cooccurrences, and
 * Links adds two statements from u3. Setup synchronizes both providers, waits until Links has run
 * on all four contents, and then resolves their ids into static fields. The tests query that fixed
 * data through the facade as the tenant "guest", and compare against "boss" where the filter
 * matters. The only data a test adds, its custom statements, it removes again.
 */
package com.ralretra.core.client;

import static com.ralretra.core.engine.EngineTestSupport.await;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.AbstractPluginConfiguration;
import com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.config.plugin.PostCallHookConfiguration;
import com.ralretra.core.config.plugin.PreCallHookConfiguration;
import com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration;
import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Parameter;
import com.ralretra.core.model.Relation;
import com.ralretra.core.model.RelationEqualizer;
import com.ralretra.core.model.Result;
import com.ralretra.core.model.Statement;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.analyzer.AbstractConceptAnalyzerTask;
import com.ralretra.core.plugin.analyzer.AbstractRelationAnalyzerTask;
import com.ralretra.core.plugin.hook.AbstractPostCallHook;
import com.ralretra.core.plugin.hook.AbstractPreCallHook;
import com.ralretra.core.plugin.hook.HookMethod;
import com.ralretra.core.plugin.hook.HookRequest;
import com.ralretra.core.plugin.hook.HookResponse;
import com.ralretra.core.plugin.hook.PostCallHookJob;
import com.ralretra.core.plugin.provider.AbstractContentProvider;
import com.ralretra.core.plugin.security.RalreTraSecurityException;
import com.ralretra.core.repository.RepositoryReader;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client facade on one engine: a provider "docs" brings three contents in, a provider "secret" with
 * a security filter that hides it from "guest" (shipped only in the archive) one more; a concept task
 * makes a concept of each word, a relation task links u3 to u1 ("cites", 0.9) and to u2 ("mentions",
 * 0.4); a pre-call hook rewrites one search query
 * and a post-call hook records the search responses.
 */
class ClientFacadeTest {

	/**
	 * The tenant from which the secret provider's filter hides s1.
	 */
	private static final String TENANT = "guest";
	private static final String TOKENS = "token";

	/**
	 * Static so that the engine and every plugin archive live for the whole class; deploy creates
	 * one subdirectory per plugin here.
	 */
	@TempDir
	static Path home;
	static ClientFacade client;
	/**
	 * Content ids resolved once after synchronization, since the engine assigns them.
	 */
	static long u1, u2, u3, s1;

	@BeforeAll
	static void start() throws Exception {
		ServiceLocator locator = EngineTestSupport.start(home);
		// Each configure call waits until its configuration is active before the next plugin is
		// deployed.
		configure(new ConceptAnalyzerTaskConfiguration(), "words", deploy(Words.class, PluginTypeEnum.CONCEPTANALYZERTASK));
		configure(new RelationAnalyzerTaskConfiguration(), "links", deploy(Links.class, PluginTypeEnum.RELATIONANALYZERTASK));
		configure(new PreCallHookConfiguration(), "rewrite", deploy(Rewrite.class, PluginTypeEnum.PRECALLHOOK));
		configure(new PostCallHookConfiguration(), "record", deploy(Record.class, PluginTypeEnum.POSTCALLHOOK));
		// One provider deployment serves two configurations; Docs tells them apart by name.
		String provider = deploy(Docs.class, PluginTypeEnum.CONTENTPROVIDER);
		configure(new ContentProviderConfiguration(), "docs", provider);
		ContentProviderConfiguration secret = new ContentProviderConfiguration();
		// deploy compiles this filter into the provider archive, and only the "secret"
		// configuration turns it on.
		secret.setSecurityFilterClass(EngineTestSupport.FILTER_CLASS);
		configure(secret, "secret", provider);
		locator.getPluginManager().getContentProvider("docs").doSynchronization();
		locator.getPluginManager().getContentProvider("secret").doSynchronization();
		// Four runs means one for each of u1, u2, u3 and s1. In the chain the relation task runs
		// after the concept task, so the concepts are stored too by then.
		await(() -> Links.RUNS.get() == 4);
		u1 = id("u1", "docs");
		u2 = id("u2", "docs");
		u3 = id("u3", "docs");
		s1 = id("s1", "secret");
		client = ServiceLocatorFactory.getServiceLocator().getClientFacade();
	}

	@Test
	void searchFindsWordsAndAttributeValuesAndRefusesBadQueries() throws Exception {
		// "apple" is in u1, u2 and s1, but s1 is hidden from the guest.
		assertEquals(Set.of(u1, u2), ids(client.search(TENANT, TOKENS, "apple", 10, false)));
		// A NAME:value query matches an attribute value; only u2 has COLOR blue.
		assertEquals(Set.of(u2), ids(client.search(TENANT, TOKENS, "COLOR:blue", 10, false)));
		// The limit caps the result count even though two contents match.
		assertEquals(1, client.search(TENANT, TOKENS, "apple", 1, false).size());
		assertEquals(Set.of(u1), ids(client.search(TENANT, TOKENS, "banana", 10, "date")));
		assertEquals(Set.of(u1, u3), ids(client.search(TENANT, TOKENS, "banana", 10, "date OR apple")));
		// An empty query and an unbalanced parenthesis are both refused.
		assertThrows(RalreTraException.class, () -> client.search(TENANT, TOKENS, "", 10, false));
		assertThrows(RalreTraException.class, () -> client.search(TENANT, TOKENS, "apple AND (", 10, false));
	}

	@Test
	void contentsBinaryDataAndActionsComeFromTheProvider() throws Exception {
		assertEquals("u1", client.getContent(TENANT, TOKENS, u1).getContentUrl());
		// With the attribute list ["SIZE"], COLOR is not loaded and comes back as null, while the
		// full text is present.
		Content content = client.getContent(TENANT, TOKENS, u2, List.of("SIZE"), true);
		assertEquals("big", content.getAttributeByName("SIZE").getValue());
		assertNull(content.getAttributeByName("COLOR"));
		assertEquals("apple cherry", content.getFulltext());
		Collection<Content> list = client.getContentList(TENANT, TOKENS, client.search(TENANT, TOKENS, "banana", 10, false),
				List.of("COLOR"), false);
		assertEquals(Set.of("u1", "u3"), list.stream().map(Content::getContentUrl).collect(Collectors.toSet()));
		// Docs returns the URL's bytes as the binary data.
		assertArrayEquals("u2".getBytes(), client.getBinaryDataForContent(TENANT, TOKENS, u2));
		assertEquals(List.of("open"), new ArrayList<>(client.getActions(TENANT, TOKENS, u2)));
		client.performAction(TENANT, TOKENS, "open", List.of(new Parameter("to", "x")), content);
		// The provider recorded the action in the form "action url name=value".
		assertEquals(List.of("open u2 to=x"), Docs.ACTIONS);
	}

	@Test
	void conceptsRelatedContentsRelationsAndStatements() throws Exception {
		// Words makes one concept per word, so u1 ("apple banana") gives apple and banana.
		assertEquals(Set.of("apple", "banana"), names(client.getConcepts(TENANT, TOKENS, u1)));
		assertEquals(Set.of("apple", "banana", "cherry"),
				names(client.getConcepts(TENANT, TOKENS, List.of(new Result(u1, "docs", 1), new Result(u2, "docs", 1)))));
		Set<String> related = names(client.getRelatedConcepts(TENANT, TOKENS, "apple"));
		// Related concepts come from cooccurrence: apple shares a content with banana (u1) and
		// with cherry (u2), but never with date.
		assertTrue(related.containsAll(Set.of("banana", "cherry")) && !related.contains("date"), related::toString);
		// With true, only concepts related to every given concept are kept: apple relates to
		// banana and cherry, date only to banana, so banana remains. With false, the related
		// concepts of either are kept.
		assertEquals(Set.of("banana"), names(client.getRelatedConcepts(TENANT, TOKENS, List.of("apple", "date"), true)));
		assertTrue(names(client.getRelatedConcepts(TENANT, TOKENS, List.of("apple", "date"), false)).containsAll(
				Set.of("banana", "cherry")));

		// u3 links to u1 with 0.9 and to u2 with 0.4, so u1 ranks first.
		assertEquals(List.of(u1, u2), idList(client.getRelatedContents(TENANT, TOKENS, u3, 0.0, 10)));
		// The u3–u1 relation weighs 0.45 (asserted below), and the weaker u2 relation falls under
		// the 0.3 minimum and is dropped.
		assertEquals(List.of(u1), idList(client.getRelatedContents(TENANT, TOKENS, u3, 0.3, 10)));
		RelationEqualizer equalizer = new RelationEqualizer();
		equalizer.addBoostFactor("mentions", 4);
		// A boost factor of 4 on "mentions" lifts u2 above u1.
		assertEquals(List.of(u2, u1), idList(client.getRelatedContents(TENANT, TOKENS, u3, 0.0, 10, equalizer)));
		// Only related contents that hold the concept "cherry" remain, which is u2.
		assertEquals(List.of(u2), idList(client.getRelatedContents(TENANT, TOKENS, u3, "cherry", 0.0, 10)));

		assertEquals(0.45, client.getRelation(TENANT, TOKENS, u3, u1).getWeight(), 1e-9);
		// Subject concept date (u3), predicate cites and object concept apple (u1 or u2) match
		// only the u3–u1 relation.
		Collection<Relation> relations = client.getRelations(TENANT, TOKENS, "date", "cites", "apple", 0.0, 10);
		assertEquals(1, relations.size());
		assertEquals(Set.of(u3, u1), Set.of(relations.iterator().next().getContentId(),
				relations.iterator().next().getAnotherContentId()));
		// Both u1 and u2 hold apple, but the 0.5 minimum keeps the cites statement (0.9) and drops
		// mentions (0.4).
		Collection<Statement> statements = client.getStatements(TENANT, TOKENS, "date", "", "apple", 0.5, 10);
		assertEquals(List.of("cites " + u1), statements.stream().map(s -> s.getPredicate() + " " + s.getObjectId())
				.collect(Collectors.toList()));
	}

	@Test
	void attributeNamesAndValues() throws Exception {
		assertTrue(client.getAllAttributeNames(TENANT, TOKENS).containsAll(List.of("COLOR", "SIZE")));
		// banana matches u1 and u3, which carry only COLOR.
		assertEquals(Set.of("COLOR"), new HashSet<>(client.getAttributeNames(TENANT, TOKENS, "banana")));
		assertEquals(Set.of("COLOR", "SIZE"), new HashSet<>(client.getAttributeNames(TENANT, TOKENS, "apple", "cherry")));
		// No content holds both banana and cherry, so no attribute names come back.
		assertEquals(Set.of(), new HashSet<>(client.getAttributeNames(TENANT, TOKENS, "banana", "cherry")));
		// The value list includes s1's black even for the guest.
		assertEquals(Set.of("red", "blue", "green", "black"), new HashSet<>(client.getAttributeValues(TENANT, TOKENS, "COLOR")));
		// cherry OR date matches u2 (blue) and u3 (green).
		assertEquals(Set.of("blue", "green"), new HashSet<>(client.getAttributeValues(TENANT, TOKENS, "cherry OR date", "COLOR")));
		// Only u1 holds both apple and banana, so only its COLOR value, red, is returned.
		assertEquals(Set.of("red"), new HashSet<>(client.getAttributeValues(TENANT, TOKENS, "apple", "COLOR", "banana")));
	}

	@Test
	void customStatementIsAddedAndRemoved() throws Exception {
		// Statements in both directions end up in the one relation between u1 and u2.
		client.addOrUpdateStatement(TENANT, TOKENS, u1, "likes", u2, 0.7);
		client.addOrUpdateStatement(TENANT, TOKENS, u2, "quotes", u1, 0.2);
		Relation relation = client.getRelation(TENANT, TOKENS, u1, u2);
		assertTrue(relation.getStatements().stream()
				.anyMatch(s -> s.getPredicate().equals("likes") && s.isCustomStatement() && s.getWeight() == 0.7));
		List<Statement> reversed = new ArrayList<>(relation.getStatements());
		Collections.reverse(reversed);
		Relation reordered = new Relation(relation.getContentId(), relation.getAnotherContentId());
		reordered.setStatements(reversed);
		// Reversing the statement list leaves equals and hashCode unchanged, so relation equality
		// does not depend on statement order.
		assertEquals(relation, reordered);
		assertEquals(relation.hashCode(), reordered.hashCode());
		// A statement is removed by subject, predicate and object. The relation itself is still
		// returned afterwards, since the words and links statements remain.
		client.removeStatement(TENANT, TOKENS, u1, "likes", u2);
		client.removeStatement(TENANT, TOKENS, u2, "quotes", u1);
		assertFalse(client.getRelation(TENANT, TOKENS, u1, u2).getStatements().stream()
				.anyMatch(s -> s.getPredicate().equals("likes")));
	}

	@Test
	void preCallHookRewritesTheQueryAndPostCallHookGetsTheResult() throws Exception {
		// "rewrite-me" matches no content; the pre-call hook turns it into "cherry", which finds
		// u2.
		Collection<Result> results = client.search(TENANT, TOKENS, "rewrite-me", 10, false);
		assertEquals(Set.of(u2), ids(results));
		// The post-call hook runs asynchronously, so the test polls. Argument 2 of search is the
		// query, and the response keeps its value from before the rewrite.
		await(() -> Record.RESPONSES.stream().anyMatch(response -> "rewrite-me".equals(response.getOriginalParameter(2))
				&& "cherry".equals(response.getParameter("query")) && results.equals(response.getResult())));
		PostCallHookJob job = new PostCallHookJob(Record.RESPONSES.stream()
				.filter(response -> results.equals(response.getResult())).findFirst().get());
		// The job must stay equal after a serialization round trip.
		assertEquals(job, EngineTestSupport.serializedCopy(job));
	}

	@Test
	void securityFilterHidesAndRefusesTheContentsOfItsProvider() throws Exception {
		assertEquals(Set.of(), ids(client.search(TENANT, TOKENS, "elderberry", 10, false)));
		// The same query as another tenant does return s1.
		assertEquals(Set.of(s1), ids(client.search("boss", TOKENS, "elderberry", 10, false)));
		Collection<Content> list = client.getContentList(TENANT, TOKENS,
				List.of(new Result(s1, "secret", 1), new Result(u1, "docs", 1)), List.of("COLOR"), false);
		assertEquals(List.of("u1"), list.stream().map(Content::getContentUrl).collect(Collectors.toList()));
		assertThrows(RalreTraSecurityException.class, () -> client.getContent(TENANT, TOKENS, s1));
		Content secret = client.getContent("boss", TOKENS, s1);
		assertEquals("s1", secret.getContentUrl());
		assertThrows(RalreTraSecurityException.class, () -> client.performAction(TENANT, TOKENS, "open", List.of(), secret));
		// The refused action never reached the provider.
		assertFalse(Docs.ACTIONS.stream().anyMatch(action -> action.contains("s1")));
	}

	private static String deploy(Class<?> pluginClass, PluginTypeEnum type) throws Exception {
		PluginDescriptor descriptor = EngineTestSupport.descriptor(pluginClass, type);
		// Hooks are registered on the facade's search method only.
		if (type == PluginTypeEnum.PRECALLHOOK) {
			descriptor.addPreCallHookMethod(HookMethod.CLIENT_FACADE_SEARCH);
		} else if (type == PluginTypeEnum.POSTCALLHOOK) {
			descriptor.addPostCallHookMethod(HookMethod.CLIENT_FACADE_SEARCH);
		}
		Path dir = Files.createTempDirectory(home, "gin");
		// Only provider archives carry the compiled security filter classes.
		Map<String, byte[]> filter = type == PluginTypeEnum.CONTENTPROVIDER ? EngineTestSupport.compileFilter(dir) : Map.of();
		// Returns the implementation id that the configurations refer to.
		return ServiceLocatorFactory.getServiceLocator().getPluginManager().deployPlugin(
				EngineTestSupport.gin(dir, descriptor, filter, pluginClass).getAbsolutePath());
	}

	private static void configure(AbstractPluginConfiguration<?> configuration, String name, String implementationId)
			throws Exception {
		configuration.setName(name);
		configuration.setImplementationId(implementationId);
		configuration.setStatus(PluginConfigurationStatus.ACTIVE);
		ServiceLocatorFactory.getServiceLocator().getPluginManager().addPluginConfiguration(configuration);
		// The configuration counts as done only once the active configuration reports it as
		// active.
		await(() -> ServiceLocatorFactory.getServiceLocator().getConfigurationManager().getActiveConfiguration()
				.getPluginConfiguration(name).isActive());
	}

	private static long id(String url, String provider) throws RalreTraException {
		return ServiceLocatorFactory.getServiceLocator().getRepositoryReader().getContent(url, provider).getContentId();
	}

	private static Set<Long> ids(Collection<Result> results) {
		return new HashSet<>(idList(results));
	}

	/**
	 * Keeps the result order for the ranking checks, whereas ids drops it.
	 */
	private static List<Long> idList(Collection<Result> results) {
		return results.stream().map(Result::getContentId).collect(Collectors.toList());
	}

	private static Set<String> names(Collection<Concept> concepts) {
		return concepts.stream().map(Concept::getName).collect(Collectors.toSet());
	}

	/** Brings in u1-u3 as "docs" and s1 as any other name; offers the action "open". */
	public static class Docs extends AbstractContentProvider {
		static final List<String> ACTIONS = new CopyOnWriteArrayList<>();

		public void doSynchronization() {
			try {
				// The configuration name selects the data set: "docs" gets u1 to u3, and any other
				// name gets s1.
				if ("docs".equals(getName())) {
					add("u1", "apple banana", "COLOR", "red");
					add("u2", "apple cherry", "COLOR", "blue", "SIZE", "big");
					add("u3", "banana date", "COLOR", "green");
				} else {
					add("s1", "apple elderberry", "COLOR", "black");
				}
			} catch (RalreTraException e) {
				throw new IllegalStateException(e);
			}
		}

		private void add(String url, String text, String... attributes) throws RalreTraException {
			Content content = new Content();
			content.setContentUrl(url);
			content.setType("doc");
			content.setFulltext(text);
			// Attributes come as name/value pairs, read two at a time; an odd count would index
			// past the end of the array.
			for (int i = 0; i < attributes.length; i += 2) {
				content.addAttribute(new Attribute(attributes[i], attributes[i + 1], Attribute.ATTRIBUTE_TYPE_TEXT));
			}
			addContent(content);
		}

		public Collection<String> getActions(Content content) {
			return List.of("open");
		}

		public void performAction(String action, Collection<Parameter> parameters, Content content) {
			// Produces lines such as "open u2 to=x".
			ACTIONS.add(action + " " + content.getContentUrl() + parameters.stream()
					.map(p -> " " + p.getName() + "=" + p.getValue()).collect(Collectors.joining()));
		}

		public byte[] getBinaryData(Content content) {
			return content.getContentUrl().getBytes();
		}

		public Content createContent(String contentUrl) {
			return null;
		}

		public Content createContent(InputStream inputStream) {
			return null;
		}

		public void doHousekeeping() {
		}
	}

	/** A concept for each word of the full text, a cooccurrence for each pair. */
	public static class Words extends AbstractConceptAnalyzerTask {
		public void execute() {
			// Delete jobs add nothing.
			if (isDeleteJob()) {
				return;
			}
			// Words are split on single spaces only.
			String[] words = getContent().getFulltext().split(" ");
			try {
				for (int i = 0; i < words.length; i++) {
					addOrUpdateContentConceptTuple(words[i], 1.0, 1);
					// Each pair of words appears once: "apple banana" gives one cooccurrence, and
					// three words would give three.
					for (int j = i + 1; j < words.length; j++) {
						addOrUpdateContentCooccurrenceTuple(words[i], words[j], 1);
					}
				}
			} catch (RalreTraException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Links u3 to u1 and u2; counts its runs. */
	public static class Links extends AbstractRelationAnalyzerTask {
		static final AtomicInteger RUNS = new AtomicInteger();

		public void execute() {
			try {
				// Only the new job for u3 adds statements; the ids of u1 and u2 are looked up
				// through the plugin helper's repository reader.
				if (isNewJob() && "u3".equals(getContent().getContentUrl())) {
					RepositoryReader reader = pluginHelper.getRepositoryReader();
					addOrUpdateStatement(new Statement(CURRENT_CONTENT, "cites", reader.getContent("u1", "docs").getContentId(), 0.9));
					addOrUpdateStatement(new Statement(CURRENT_CONTENT, "mentions", reader.getContent("u2", "docs").getContentId(), 0.4));
				}
			} catch (RalreTraException e) {
				throw new IllegalStateException(e);
			} finally {
				// Counted in finally, so every run reaches the total that start waits for, even
				// when it fails.
				RUNS.incrementAndGet();
			}
		}
	}

	/**
	 * Rewrites only the exact query "rewrite-me" to "cherry" and passes every other request
	 * through unchanged.
	 */
	public static class Rewrite extends AbstractPreCallHook {
		public void execute(HookRequest request) {
			if ("rewrite-me".equals(request.getParameter("query"))) {
				request.setParameter("query", "cherry");
			}
		}
	}

	/**
	 * Collects every search response it receives so that the hook test can inspect them.
	 */
	public static class Record extends AbstractPostCallHook {
		static final List<HookResponse> RESPONSES = new CopyOnWriteArrayList<>();

		public void execute(HookResponse response) {
			RESPONSES.add(response);
		}
	}
}
