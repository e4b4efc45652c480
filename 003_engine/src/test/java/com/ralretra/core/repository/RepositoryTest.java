/*
 * Writes contents through the repository writer of one engine and reads them back through its
 * reader. The tests cover identity by url and provider, updates under the same id, deletion
 * together with tuples and statements, attribute metadata, multi-value attributes and usage
 * tracker items. Both tests share the engine but use distinct providers, so their lookups by
 * provider don't see each other's contents.
 */
package com.ralretra.core.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Statement;
import com.ralretra.core.model.UsageTrackerItem;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Contents, attributes and usage tracker items written and read through the repository of the locator.
 */
class RepositoryTest {

	@TempDir
	static Path home;

	private static ServiceLocator locator;

	@BeforeAll
	static void startEngine() {
		locator = EngineTestSupport.start(home);
	}

	/** A content of the url, provider and type with attributes given as name, value, key flag triples. */
	static Content content(String url, String provider, String type, Object... attributes) {
		Content content = new Content();
		content.setContentUrl(url);
		content.setProvider(provider);
		content.setType(type);
		content.setModificationDate(1000L);
		for (int i = 0; i < attributes.length; i += 3) {
			content.addAttribute(new Attribute((String) attributes[i], (String) attributes[i + 1],
					Attribute.ATTRIBUTE_TYPE_TEXT, (Boolean) attributes[i + 2]));
		}
		return content;
	}

	private static List<String> names(Content content) {
		return content.getAttributes().stream().map(Attribute::getName).collect(Collectors.toList());
	}

	@Test
	void contentIsReadBackAndDeletedWithItsTuplesAndStatements() throws Exception {
		RepositoryWriter writer = locator.getRepositoryWriter();
		RepositoryReader reader = locator.getRepositoryReader();
		Content dune = content("book:1", "books", "book", "TITLE", "Dune", true, "AUTHOR", "Herbert", false);
		Content other = content("book:2", "books", "book", "TITLE", "Emma", true);
		// True for a new content, and the writer sets its id.
		assertTrue(writer.addOrUpdateContent(dune));
		assertTrue(writer.addOrUpdateContent(other));
		long otherId = other.getContentId();
		long id = dune.getContentId();
		assertTrue(id >= 0 && otherId != id);

		Content byId = reader.getContent(id);
		assertEquals(dune, byId);
		assertEquals(dune.hashCode(), byId.hashCode());
		// The same attributes in another order make an equal content with an equal hash code.
		Content reordered = content("book:1", "books", "book", "AUTHOR", "Herbert", false, "TITLE", "Dune", true);
		reordered.setContentId(id);
		assertEquals(byId, reordered);
		assertEquals(byId.hashCode(), reordered.hashCode());
		assertEquals(dune, reader.getContent("book:1", "books"));
		assertEquals(List.of("book:1", "book:2"), reader.getContentByProvider("books", false).stream()
				.map(Content::getContentUrl).collect(Collectors.toList()));
		// Only the named attributes are loaded.
		assertEquals(List.of("AUTHOR"), names(reader.getContent(id, List.of("AUTHOR"))));
		assertTrue(reader.contains("book:1", "books") && reader.isExistingContent(id));
		// The arguments are url, then provider; swapped, they match nothing.
		assertFalse(reader.contains("books", "book:1"));

		Content changed = content("book:1", "books", "book", "TITLE", "Dune Messiah", true);
		// Same url and provider as dune, so this is an update: false is returned, the existing id
		// is set on the object and the AUTHOR attribute is dropped.
		assertFalse(writer.addOrUpdateContent(changed));
		assertEquals(id, changed.getContentId());
		assertEquals(List.of("TITLE"), names(reader.getContent(id)));
		assertEquals("Dune Messiah", reader.getContent(id).getAttributeByName("TITLE").getValue());

		writer.addOrUpdateContentConceptTuple(id, "spice", 0.5, 2);
		writer.addOrUpdateContentCooccurrenceTuple(id, "spice", "sand", 1);
		writer.addOrUpdateStatement(new Statement(otherId, "cites", id, 0.5, 1));
		writer.addOrUpdateStatement(new Statement(id, "cites", otherId, 0.5, 1));
		// Neither end of this statement is dune, and its object is not a stored content; it is
		// expected to survive the delete.
		writer.addOrUpdateStatement(new Statement(otherId, "cites", otherId + 100, 0.5, 1));
		writer.deleteContent(changed);

		assertNull(reader.getContent(id));
		assertFalse(reader.contains("book:1", "books") || reader.isExistingContent(id));
		assertTrue(reader.getContentConceptTuples(id).isEmpty() && reader.getContentCooccurrenceTuples(id).isEmpty());
		// Both statements between dune and other are gone, leaving only this one for other.
		assertEquals(otherId + 100, reader.getStatements(otherId).iterator().next().getObjectId());
		assertEquals(1, reader.getStatements(otherId).size());
		assertEquals(List.of(other), reader.getContentByProvider("books", false));
	}

	@Test
	void attributesTypesKeysAndUsageItemsComeBackAsStored() throws Exception {
		RepositoryWriter writer = locator.getRepositoryWriter();
		RepositoryReader reader = locator.getRepositoryReader();
		Content chair = content("sku:1", "shop", "product", "SKU", "A-1", true, "NAME", "Chair", false, "COLOR", "red",
				false, "COLOR", "blue", false);
		writer.addOrUpdateContent(chair);
		writer.addOrUpdateContent(content("news:1", "news", "article", "HEADLINE", "Chairs", false));
		long id = chair.getContentId();

		// Names per provider come back sorted and without duplicates.
		assertEquals(List.of("COLOR", "NAME", "SKU"), reader.getAttributesByProvider("shop"));
		assertEquals(List.of("HEADLINE"), reader.getAttributesByType("article"));
		// Only SKU was flagged as key.
		assertEquals(List.of("SKU"), reader.getKeyAttributeNames("shop"));
		assertTrue(reader.getContentTypes().containsAll(List.of("article", "product")));
		assertTrue(reader.getAllAttributeNames().containsAll(List.of("COLOR", "HEADLINE", "NAME", "SKU")));
		assertEquals(List.of(id), reader.getContentsContainingAttribute("SKU"));
		Attribute color = reader.getContent(id).getAttributeByName("COLOR");
		// The two COLOR attributes come back as one multi-value attribute, with both values in
		// order.
		assertEquals(List.of("red", "blue"), color.getValues());
		assertTrue(color.isMultiValue());

		UsageTrackerItem item = new UsageTrackerItem("views", id);
		item.setCount(3);
		item.setLastUsage(42L);
		writer.addUsageTrackerItem(item);
		UsageTrackerItem stored = reader.getUsageTrackerItem("views", id);
		assertEquals(List.of(3, 42L), List.of(stored.getCount(), stored.getLastUsage()));
		stored.setCount(4);
		// Adding an item for the same name and content again replaces its count.
		writer.addUsageTrackerItem(stored);
		assertEquals(4, reader.getUsageTrackerItem("views", id).getCount());
		// An unknown item name gives null.
		assertNull(reader.getUsageTrackerItem("clicks", id));
		writer.deleteUsageTrackerItem(stored);
		assertNull(reader.getUsageTrackerItem("views", id));
	}
}
