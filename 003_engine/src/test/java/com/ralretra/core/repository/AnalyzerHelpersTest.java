/*
 * Deploys two analyzer tasks as plugins and runs each once, on the test thread, against a content
 * already stored in the repository. It then checks what the task read back and what the repository
 * holds afterwards. The task writes its readings into the static SEEN map during execute, and the
 * test reads them after run returns, so the map only reflects the latest run. Plugin instance ids
 * are not known in advance, so each task also records getId() and the assertions derive their
 * expected counts from it.
 */
package com.ralretra.core.repository;

import static com.ralretra.core.repository.RepositoryTest.content;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.analyzer.ContentAnalyzerJob;
import com.ralretra.core.config.plugin.AbstractAnalyzerConfiguration;
import com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration;
import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.ContentConceptTuple;
import com.ralretra.core.model.ContentCooccurrenceTuple;
import com.ralretra.core.model.Cooccurrence;
import com.ralretra.core.model.RelationEqualizer;
import com.ralretra.core.model.Result;
import com.ralretra.core.model.Statement;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.analyzer.AbstractConceptAnalyzerTask;
import com.ralretra.core.plugin.analyzer.AbstractRelationAnalyzerTask;
import com.ralretra.core.plugin.analyzer.AnalyzerTask;
import com.ralretra.core.plugin.analyzer.ContentAnalyzerContextImpl;

import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Concept and relation analyzers deployed as plugins write and read the repository through the helpers of
 * their base classes.
 */
class AnalyzerHelpersTest {

	@TempDir
	static Path home;

	/**
	 * Set once by startEngine and shared by the helper methods and both tests.
	 */
	private static ServiceLocator locator;

	/** What the last run of a test analyzer read back */
	static final Map<String, Object> SEEN = new HashMap<>();

	@BeforeAll
	static void startEngine() {
		locator = EngineTestSupport.start(home);
	}

	/** Deploys the class, adds an active configuration of it and runs a new instance on the content. */
	private static void run(Class<?> taskClass, PluginTypeEnum type, AbstractAnalyzerConfiguration<?> config,
			Content content) throws Exception {
		// The simple class name becomes the configuration name, which is also how the running
		// instance is looked up below.
		config.setName(taskClass.getSimpleName());
		config.setImplementationId(EngineTestSupport.deploy(locator, home, taskClass, type));
		config.setStatus(PluginConfigurationStatus.ACTIVE);
		locator.getPluginManager().addPluginConfiguration(config);
		// Adding the configuration does not make it active at once, so the helper waits until the
		// active configuration reports it active before fetching the plugin.
		EngineTestSupport.await(() -> locator.getConfigurationManager().getActiveConfiguration()
				.getPluginConfiguration(config.getName()).isActive());
		AnalyzerTask task = (AnalyzerTask) locator.getPluginManager().getPluginByName(config.getName());
		// Context, init, execute and destroy are called directly in this order; an
		// IllegalStateException thrown by execute propagates out of run and fails the test.
		task.setContext(new ContentAnalyzerContextImpl(content, ContentAnalyzerJob.JOB_ADD));
		task.init();
		task.execute();
		task.destroy();
	}

	private static Content stored(String url) throws RalreTraException {
		// Built with no attributes; writing it fills in the content id the tests read next.
		Content content = content(url, "docs", "doc");
		locator.getRepositoryWriter().addOrUpdateContent(content);
		return content;
	}

	/** Writes more concept tuples than its id, reads them and the concepts back and removes its tuples. */
	public static class ConceptTask extends AbstractConceptAnalyzerTask {
		@Override
		public void execute() {
			try {
				// Inclusive bound: with id 3 this writes c0 to c4, five tuples, which the test
				// expects as id plus 2.
				for (int i = 0; i <= getId() + 1; i++) {
					addOrUpdateContentConceptTuple("c" + i, 0.1, 1);
				}
				// Writes c0 again with new values; the test expects the count unchanged and the
				// first tuple to carry frequency 7 and significance 0.9, so this call updates the
				// tuple.
				addOrUpdateContentConceptTuple("c0", 0.9, 7);
				addOrUpdateContentCooccurrenceTuple("c0", "c1", 2);
				addOrUpdateContentCooccurrenceTuple("c0", "c2", 1);
				Concept c0 = getConcept("c0");
				SEEN.put("id", getId());
				SEEN.put("tuples", getContentConceptTuples());
				SEEN.put("cooccurrenceTuples", getContentCooccurrenceTuples());
				SEEN.put("concepts", getConcepts(CURRENT_CONTENT));
				SEEN.put("concept", c0);
				// Asked with the concepts in the reverse of the order they were written; the test
				// expects c0 as the first concept.
				SEEN.put("cooccurrence", getCooccurrence("c1", "c0"));
				SEEN.put("cooccurrences", getCooccurrences("c0"));
				SEEN.put("df", getDocumentFrequency(c0));
				// Removal covers only the current content's tuples; the c0 tuple of the neighbour
				// content is expected to remain.
				removeContentConceptTuples();
				removeContentCooccurrenceTuples();
				SEEN.put("left", List.of(getContentConceptTuples(), getContentCooccurrenceTuples()));
			} catch (RalreTraException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	void conceptAnalyzerTuplesAreReadBackAndRemoved() throws Exception {
		Content content = stored("concepts:1");
		Content neighbour = stored("concepts:2");
		// Gives the neighbour its own c0 tuple, written directly by the repository writer, to
		// check that the task's removal stays within its own content.
		locator.getRepositoryWriter().addOrUpdateContentConceptTuple(neighbour.getContentId(), "c0", 0.5, 1);

		run(ConceptTask.class, PluginTypeEnum.CONCEPTANALYZERTASK, new ConceptAnalyzerTaskConfiguration(), content);

		int count = (Integer) SEEN.get("id") + 2;
		Collection<ContentConceptTuple> tuples = (Collection<ContentConceptTuple>) SEEN.get("tuples");
		Concept c0 = (Concept) SEEN.get("concept");
		assertEquals(count, tuples.size());
		ContentConceptTuple first = tuples.iterator().next();
		assertEquals(List.of(c0.getId(), 7, 0.9), List.of(first.getConceptId(), first.getFrequency(), first.getSignificance()));
		assertEquals(2, ((Collection<ContentCooccurrenceTuple>) SEEN.get("cooccurrenceTuples")).size());
		assertEquals(count, ((Collection<Concept>) SEEN.get("concepts")).stream().map(Concept::getName).distinct().count());
		assertEquals("c0", c0.getName());
		Cooccurrence cooccurrence = (Cooccurrence) SEEN.get("cooccurrence");
		assertEquals(List.of(c0.getId(), 1), List.of(cooccurrence.getFirstConceptId(), cooccurrence.getFrequency()));
		assertEquals(2, ((Collection<Cooccurrence>) SEEN.get("cooccurrences")).size());
		assertEquals(3, SEEN.get("df"));
		assertEquals(List.of(List.of(), List.of()), SEEN.get("left"));
		assertEquals(1, locator.getRepositoryReader().getContentConceptTuples(neighbour.getContentId()).size());
	}

	/**
	 * States that its content cites and mentions the second content and cites the third, links it to the
	 * fourth by as many weak statements as its id, and tries to write a statement of another instance.
	 */
	public static class RelationTask extends AbstractRelationAnalyzerTask {
		/**
		 * Set by the test before run, because the context hands the task only its own content.
		 */
		static long second, third, fourth;

		@Override
		public void execute() {
			try {
				addOrUpdateStatement(new Statement(CURRENT_CONTENT, "cites", second, 0.4));
				addOrUpdateStatements(List.of(new Statement(CURRENT_CONTENT, "mentions", second, 0.6),
						new Statement(CURRENT_CONTENT, "cites", third, 0.9)));
				// Each weak statement gets its own predicate p0, p1 and so on, so with id 2 two
				// more statements are added, for a total of 3 plus id.
				for (int i = 0; i < getId(); i++) {
					addOrUpdateStatement(new Statement(CURRENT_CONTENT, "p" + i, fourth, 0.01));
				}
				SEEN.put("id", getId());
				SEEN.put("topical", getTopicalStatements(CURRENT_CONTENT, ANY_PREDICATE, ANY_CONTENT, 0.0));
				try {
					// The fifth argument names a plugin instance other than this one; the write is
					// refused and its message is kept for the test.
					addOrUpdateStatement(new Statement(CURRENT_CONTENT, "cites", third, 0.5, getId() + 1));
				} catch (RalreTraException e) {
					SEEN.put("refused", e.getMessage());
				}
			} catch (RalreTraException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static List<Long> ids(Collection<Result> results) {
		return results.stream().map(Result::getContentId).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	@Test
	void relationAnalyzerStatementsBuildRankedRelations() throws Exception {
		RepositoryReader reader = locator.getRepositoryReader();
		long first = stored("relations:1").getContentId();
		RelationTask.second = stored("relations:2").getContentId();
		RelationTask.third = stored("relations:3").getContentId();
		RelationTask.fourth = stored("relations:4").getContentId();
		long second = RelationTask.second, third = RelationTask.third;

		run(RelationTask.class, PluginTypeEnum.RELATIONANALYZERTASK, new RelationAnalyzerTaskConfiguration(),
				reader.getContent(first));

		int id = (Integer) SEEN.get("id");
		assertEquals(3 + id, ((Collection<Statement>) SEEN.get("topical")).size());
		assertTrue(((String) SEEN.get("refused")).contains("does not belong"));
		// The -1 object id here, like the -1 subject id and the null predicate below, matches any;
		// both cites statements of first come back.
		Collection<Statement> cites = reader.getStatements(first, "cites", -1, 0.0, -1);
		assertEquals(Set.of(id), cites.stream().map(Statement::getPluginInstanceId).collect(Collectors.toSet()));
		// Statements come back ordered by falling weight.
		assertEquals(List.of(0.9, 0.4), cites.stream().map(Statement::getWeight).collect(Collectors.toList()));
		assertEquals(2, reader.getStatements(-1, null, second, 0.0, -1).size());
		// Asked in the reverse direction of the statements; the expected weights equal half the
		// summed statement weights: (0.4 + 0.6) / 2 = 0.5 here and 0.9 / 2 = 0.45 for third below.
		assertEquals(0.5, reader.getRelation(second, first).getWeight(), 1e-9);
		assertEquals(2, reader.getRelation(first, second).getStatements().size());

		// Second comes before third by weight, 0.5 over 0.45; fourth, linked only by 0.01
		// statements, is expected below the 0.1 threshold.
		assertEquals(List.of(second, third), ids(reader.getRelatedContent(first, 0.1)));
		assertEquals(0.45, reader.getRelatedContent(first, 0.1).stream().skip(1).findFirst().get().getWeight(), 1e-9);
		RelationEqualizer equalizer = new RelationEqualizer();
		equalizer.addBoostFactor("cites", 3.0);
		// Boosting cites by 3 lifts third, linked only by a cites statement of 0.9, above second.
		assertEquals(List.of(third, second), ids(reader.getRelatedContent(first, 0.1, equalizer)));
		assertEquals(3, reader.getRelationCount(first));
		// The statements only run from first to third, yet the relation is reported in this
		// direction too.
		assertTrue(reader.isRelated(third, first));

		// A custom statement with the same subject, predicate, object and instance as the 0.4 one
		// is kept beside it instead of replacing it.
		Statement custom = new Statement(first, "cites", second, 0.2, id);
		custom.setCustomStatement(true);
		locator.getRepositoryWriter().addOrUpdateStatement(custom);
		assertEquals(List.of(0.4, 0.2), reader.getStatements(first, "cites", second, 0.0, -1).stream()
				.map(Statement::getWeight).collect(Collectors.toList()));
	}
}
