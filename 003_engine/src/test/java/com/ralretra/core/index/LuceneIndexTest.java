/*
 * Exercises the index writer and reader that the engine hands out on one temporary home. The tests
 * cover searches over full text and attribute fields, ranking and limits, updates and removals
 * seen by the next search, a plugin reading a content with its full text, and an index kept across
 * a restart. The engine starts once for the class and is never reset between tests, so documents
 * from one test stay in the index for the others. Each test therefore uses its own ids and words,
 * so its searches only hit its own documents.
 */
package com.ralretra.core.index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration;
import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Result;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.analyzer.AbstractConceptAnalyzerTask;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The index as the engine hands it out; each test asks the factory for the current locator, since
 * one of them restarts the engine.
 */
class LuceneIndexTest {

	/**
	 * Static, so one directory serves as the engine home for the whole class, the restart
	 * included.
	 */
	@TempDir
	static Path home;

	/** A concept analyzer that reads a content with its full text through its base class. */
	public static class FulltextReader extends AbstractConceptAnalyzerTask {
		@Override
		public void execute() {
		}

		/**
		 * Passes true as the last argument to the base-class getContent;
		 * pluginGetsContentWithFullText expects the returned content to carry the full text.
		 */
		public Content read(long contentId, Collection<String> attributes) throws RalreTraException {
			return getContent(contentId, attributes, true);
		}
	}

	@BeforeAll
	static void start() {
		EngineTestSupport.start(home);
	}

	private static ServiceLocator locator() {
		return ServiceLocatorFactory.getServiceLocator();
	}

	/**
	 * Builds an unsaved content with the given id, provider web, type page and modification date
	 * 1000, plus one TITLE text attribute.
	 */
	private static Content content(long id, String url, String fulltext, String title) {
		Content content = new Content();
		content.setContentId(id);
		content.setContentUrl(url);
		content.setProvider("web");
		content.setType("page");
		content.setModificationDate(1000L);
		content.setFulltext(fulltext);
		content.addAttribute(new Attribute("TITLE", title, Attribute.ATTRIBUTE_TYPE_TEXT));
		return content;
	}

	private static List<Long> ids(Collection<Result> results) {
		List<Long> ids = new ArrayList<Long>();
		for (Result result : results) {
			ids.add(result.getContentId());
		}
		return ids;
	}

	@Test
	void searchFindsFullTextAndAttributeWords() throws Exception {
		LuceneIndexWriter writer = locator().getIndexWriter();
		LuceneIndexReader reader = locator().getIndexReader();
		// Read before adding, so the later check counts exactly the two documents this test adds,
		// whatever earlier tests left in the index.
		int maxDoc = reader.getMaxDoc();
		Content tagged = content(102, "http://b", "A slow brown turtle, brown as mud", "Desert Trip");
		tagged.addAttribute(new Attribute("TAG", "sand", Attribute.ATTRIBUTE_TYPE_TEXT));
		tagged.addAttribute(new Attribute("TAG", "sun", Attribute.ATTRIBUTE_TYPE_TEXT));
		writer.add(content(101, "http://a", "The quick brown fox", "Alpine Lakes"));
		writer.add(tagged);

		assertEquals(Arrays.asList(101L), ids(reader.search("quick", 10)));
		// The title attribute is searchable too, and lowercase lakes matches the title Alpine
		// Lakes.
		assertEquals(Arrays.asList(101L), ids(reader.search("lakes", 10)));
		assertEquals(Arrays.asList(102L), ids(reader.search("TITLE:desert", 10)));
		List<Result> brown = new ArrayList<Result>(reader.search("brown", Integer.MAX_VALUE));
		// Content 102 holds brown twice and is expected first, with a higher weight than 101.
		assertEquals(Arrays.asList(102L, 101L), ids(brown));
		assertTrue(brown.get(0).getWeight() > brown.get(1).getWeight());
		assertEquals("web", brown.get(0).getProvider());
		assertEquals(1, reader.search("brown", 1).size());
		assertEquals("The quick brown fox", reader.getContentText(101));
		assertEquals(maxDoc + 2, reader.getMaxDoc());
		// Brown with a capital letter still counts both documents.
		assertEquals(2, reader.getDF("Brown"));
		// Content 101 has no TAG attribute, so only the two values of 102 come back.
		assertEquals(Arrays.asList("sand", "sun"), new ArrayList<String>(reader.getFieldValues("TAG", Arrays.asList(102L, 101L))));
		// A blank query and an unbalanced parenthesis both surface as RalreTraException.
		assertThrows(RalreTraException.class, () -> reader.search(" ", 10));
		assertThrows(RalreTraException.class, () -> reader.search("TITLE:(desert", 10));
	}

	@Test
	void updateAndRemoveReachSearchesAtOnce() throws Exception {
		LuceneIndexWriter writer = locator().getIndexWriter();
		LuceneIndexReader reader = locator().getIndexReader();
		writer.add(content(201, "http://c", "gentle rain", "Weather"));
		writer.update(content(201, "http://c", "heavy snow", "Weather"));
		// No commit or reopen call sits between the update and the search; the old words are
		// expected gone at once.
		assertEquals(0, reader.search("rain", 10).size());
		assertEquals(Arrays.asList(201L), ids(reader.search("snow", 10)));
		// Removal gets a content with the same id and no full text; the OR query checks that
		// neither body nor title words remain.
		writer.remove(content(201, "http://c", null, "Weather"));
		assertEquals(0, reader.search("snow OR weather", 10).size());
	}

	@Test
	void pluginGetsContentWithFullText() throws Exception {
		ServiceLocator locator = locator();
		// The id -1 is replaced by the repository writer, and the same object is then indexed, so
		// the plugin reads it back under one id.
		Content content = content(-1, "http://d", "Lorem ipsum dolor", "Latin");
		locator.getRepositoryWriter().addOrUpdateContent(content);
		locator.getIndexWriter().add(content);
		ConceptAnalyzerTaskConfiguration configuration = new ConceptAnalyzerTaskConfiguration();
		configuration.setName("fulltextReader");
		configuration.setImplementationId(EngineTestSupport.deploy(locator, home, FulltextReader.class, PluginTypeEnum.CONCEPTANALYZERTASK));
		locator.getPluginManager().addPluginConfiguration(configuration);
		// The task is not necessarily available right after its configuration is added, so the
		// test polls.
		EngineTestSupport.await(() -> locator.getPluginManager().getConceptAnalyzerTask("fulltextReader") != null);

		FulltextReader plugin = (FulltextReader) locator.getPluginManager().getConceptAnalyzerTask("fulltextReader");
		Content read = plugin.read(content.getContentId(), Arrays.asList("TITLE"));
		assertEquals("Lorem ipsum dolor", read.getFulltext());
		assertEquals("Latin", read.getAttributeByName("TITLE").getValue());
	}

	@Test
	void indexSurvivesRestart() throws Exception {
		locator().getIndexWriter().add(content(301, "http://e", "persistent marmot", "Kept"));
		// Returns the new locator; the reader and writer of the old one are not used after this.
		ServiceLocator restarted = EngineTestSupport.restart();
		assertEquals(Arrays.asList(301L), ids(restarted.getIndexReader().search("marmot", 10)));
		assertNotNull(restarted.getIndexReader().getContent(301, Arrays.asList("TITLE")).getAttributeByName("TITLE"));
	}
}
