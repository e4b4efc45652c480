/*
 * Writes a content with its concept tuple, cooccurrence tuple and statement on a fresh engine,
 * then restarts the engine on the same home and reads all of them back through the new locator.
 * The test starts the engine itself, since it needs both locators.
 */
package com.ralretra.core.repository;

import static com.ralretra.core.repository.RepositoryTest.content;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Statement;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The repository keeps its data over a restart of the engine on the same home.
 */
class RepositoryRestartTest {

	@TempDir
	static Path home;

	@Test
	void contentsTuplesAndStatementsSurviveARestart() throws Exception {
		ServiceLocator locator = EngineTestSupport.start(home);
		RepositoryWriter writer = locator.getRepositoryWriter();
		// The trailing triple gives first one key TITLE attribute.
		Content first = content("keep:1", "docs", "doc", "TITLE", "Kept", true);
		Content second = content("keep:2", "docs", "doc");
		writer.addOrUpdateContent(first);
		writer.addOrUpdateContent(second);
		long id = first.getContentId();
		writer.addOrUpdateContentConceptTuple(id, "spice", 0.5, 2);
		writer.addOrUpdateContentCooccurrenceTuple(id, "spice", "sand", 1);
		writer.addOrUpdateStatement(new Statement(id, "cites", second.getContentId(), 0.7, 1));

		ServiceLocator restarted = EngineTestSupport.restart();
		assertNotSame(locator, restarted);
		RepositoryReader reader = restarted.getRepositoryReader();
		assertEquals(first, reader.getContent(id));
		// Both contents come back for the provider in the order they were written.
		assertEquals(List.of(first, second), reader.getContentByProvider("docs", false));
		assertEquals(reader.getConcept("spice").getId(), reader.getContentConceptTuples(id).iterator().next().getConceptId());
		assertEquals(1, reader.getCooccurrence("spice", "sand").getFrequency());
		assertEquals(1, reader.getContentCooccurrenceTuples(id).size());
		// A single 0.7 statement is expected to give a relation weight of 0.35.
		assertEquals(0.7, reader.getRelation(id, second.getContentId()).getWeight() * 2, 1e-9);
	}
}
