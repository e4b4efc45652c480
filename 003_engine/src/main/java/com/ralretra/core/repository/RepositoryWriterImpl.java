package com.ralretra.core.repository;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.db.DatabaseSession;
import com.ralretra.core.db.DatabaseSessionImpl;
import com.ralretra.core.db.DatabaseSessionImpl.Work;
import com.ralretra.core.event.Event;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.ContentConceptTuple;
import com.ralretra.core.model.ContentCooccurrenceTuple;
import com.ralretra.core.model.Cooccurrence;
import com.ralretra.core.model.Statement;
import com.ralretra.core.model.UsageTrackerItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SessionFactory;

/**
 * {@link RepositoryWriter} over the engine's database (see <code>hbm/Repository.hbm.xml</code>), one
 * transaction per call.
 * <p>
 * A concept is stored once per name and created when a tuple names it for the first time; its frequency
 * counts the contents it occurs in. A cooccurrence of two concepts is created likewise with the first
 * content cooccurrence tuple of the pair; its frequency counts the contents in which the pair occurs.
 * Both frequencies follow the tuples this writer adds and deletes.
 * <p>
 * A statement is told apart by subject, predicate, object, plugin instance and custom flag, so a custom
 * statement never replaces an analyzer's statement of the same triple. The statement methods fire the
 * statement events once their transaction is committed.
 */
public class RepositoryWriterImpl implements RepositoryWriter {

	private static final Logger LOGGER = Logger.getLogger(RepositoryWriterImpl.class);

	private static final String CONCEPT_BY_NAME = "from Concept c where c.name = :name";

	private static final String CONCEPT_TUPLE = "from ContentConceptTuple t where t.contentId = :content and t.conceptId = :concept";

	private static final String CONCEPT_TUPLES = "from ContentConceptTuple t where t.contentId = :content order by t.frequency desc, t.conceptId";

	private static final String CONCEPT_TUPLES_OF_CONCEPT = "from ContentConceptTuple t where t.conceptId = :concept";

	private static final String COOCCURRENCE = "from Cooccurrence o where o.firstConceptId = :first and o.secondConceptId = :second";

	private static final String COOCCURRENCE_TUPLE = "from ContentCooccurrenceTuple t where t.contentId = :content"
			+ " and t.firstConceptId = :first and t.secondConceptId = :second";

	private static final String COOCCURRENCE_TUPLES = "from ContentCooccurrenceTuple t where t.contentId = :content"
			+ " order by t.frequency desc, t.firstConceptId, t.secondConceptId";

	private static final String CONTENT_BY_URL = "from Content c where c._contentURL = :url and c._provider = :provider";

	private static final String STATEMENT = "from Statement s where s.subjectId = :subject and s.predicate = :predicate"
			+ " and s.objectId = :object and s.pluginInstanceId = :plugin and s.customStatement = :custom";

	private static final String STATEMENTS_OF_CONTENT = "from Statement s where s.subjectId = :content or s.objectId = :content";

	private static final String DELETE_STATEMENTS_OF_CONTENT = "delete from Statement s where s.subjectId = :content or s.objectId = :content";

	private static final String DELETE_USAGE_TRACKER_ITEM = "delete from UsageTrackerItem u where u.usageName = :name and u.contentId = :content";

	private final SessionFactory sessionFactory;

	public RepositoryWriterImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/*
	 * Concepts and cooccurrences
	 */

	/**
	 * Creates the concept of the given name when it is new.
	 */
	public void addOrUpdateContentConceptTuple(final long contentId, final String conceptName, final double weight,
			final int count) throws RalreTraException {
		execute("addOrUpdateContentConceptTuple", session -> {
			Concept concept = conceptByName(session, conceptName);
			ContentConceptTuple tuple = (ContentConceptTuple) session.createQuery(CONCEPT_TUPLE)
					.setParameter("content", contentId).setParameter("concept", concept.getId()).uniqueResult();
			if (tuple == null) {
				tuple = new ContentConceptTuple();
				tuple.setContentId(contentId);
				tuple.setConceptId(concept.getId());
				tuple.setSignificance(weight);
				tuple.setFrequency(count);
				session.save(tuple);
				concept.setFrequency(concept.getFrequency() + 1);
			} else {
				tuple.setSignificance(weight);
				tuple.setFrequency(count);
			}
			return null;
		});
	}

	/**
	 * The concept is found by id, or by name when it has no id; its content concept tuples are deleted with
	 * it.
	 */
	public void deleteConcept(final Concept concept) throws RalreTraException {
		execute("deleteConcept", session -> {
			Concept stored = storedConcept(session, concept);
			if (stored != null) {
				for (Object tuple : session.createQuery(CONCEPT_TUPLES_OF_CONCEPT).setParameter("concept", stored.getId()).list()) {
					session.delete(tuple);
				}
				session.delete(stored);
			}
			return null;
		});
	}

	public void deleteContentConceptTuple(final ContentConceptTuple contentConcept) throws RalreTraException {
		execute("deleteContentConceptTuple", session -> {
			deleteConceptTuple(session, contentConcept);
			return null;
		});
	}

	public void deleteContentConceptTuples(long contentId) throws RalreTraException {
		deleteContentConceptTuples(contentId, -1);
	}

	public void deleteContentConceptTuples(final long contentId, final int limit) throws RalreTraException {
		execute("deleteContentConceptTuples", session -> {
			for (Object tuple : limit(session.createQuery(CONCEPT_TUPLES).setParameter("content", contentId), limit)) {
				deleteConceptTuple(session, (ContentConceptTuple) tuple);
			}
			return null;
		});
	}

	/**
	 * Deletes those of the given tuples that belong to the content, in descending count order.
	 */
	public void deleteContentConceptTuples(final Collection<ContentConceptTuple> ccts, final long contentId,
			final int limit) throws RalreTraException {
		final List<ContentConceptTuple> tuples = new ArrayList<ContentConceptTuple>();
		for (ContentConceptTuple tuple : ccts) {
			if (tuple.getContentId() == contentId) {
				tuples.add(tuple);
			}
		}
		tuples.sort((t1, t2) -> t2.getFrequency() - t1.getFrequency());
		execute("deleteContentConceptTuples", session -> {
			for (ContentConceptTuple tuple : limit(tuples, limit)) {
				deleteConceptTuple(session, tuple);
			}
			return null;
		});
	}

	public void deleteContentCooccurrenceTuples(long contentId) throws RalreTraException {
		deleteContentCooccurrenceTuples(contentId, -1);
	}

	public void deleteContentCooccurrenceTuples(final long contentId, final int limit) throws RalreTraException {
		execute("deleteContentCooccurrenceTuples", session -> {
			for (Object tuple : limit(session.createQuery(COOCCURRENCE_TUPLES).setParameter("content", contentId), limit)) {
				deleteCooccurrenceTuple(session, (ContentCooccurrenceTuple) tuple);
			}
			return null;
		});
	}

	public void deleteContentCooccurrenceTuple(final ContentCooccurrenceTuple contentCooccurrence)
			throws RalreTraException {
		execute("deleteContentCooccurrenceTuple", session -> {
			deleteCooccurrenceTuple(session, contentCooccurrence);
			return null;
		});
	}

	/**
	 * Deletes those of the given tuples that belong to the content, in descending count order.
	 */
	public void deleteContentCooccurrenceTuples(final Collection<ContentCooccurrenceTuple> ccts, final long contentId,
			final int limit) throws RalreTraException {
		final List<ContentCooccurrenceTuple> tuples = new ArrayList<ContentCooccurrenceTuple>();
		for (ContentCooccurrenceTuple tuple : ccts) {
			if (tuple.getContentId() == contentId) {
				tuples.add(tuple);
			}
		}
		tuples.sort((t1, t2) -> t2.getFrequency() - t1.getFrequency());
		execute("deleteContentCooccurrenceTuples", session -> {
			for (ContentCooccurrenceTuple tuple : limit(tuples, limit)) {
				deleteCooccurrenceTuple(session, tuple);
			}
			return null;
		});
	}

	/**
	 * Creates the concepts of the given names and their cooccurrence when they are new.
	 */
	public void addOrUpdateContentCooccurrenceTuple(final long contentId, final String concept1, final String concept2,
			final int count) throws RalreTraException {
		execute("addOrUpdateContentCooccurrenceTuple", session -> {
			long first = conceptByName(session, concept1).getId();
			long second = conceptByName(session, concept2).getId();
			ContentCooccurrenceTuple tuple = cooccurrenceTuple(session, contentId, first, second);
			if (tuple == null) {
				addCooccurrenceTuple(session, contentId, first, second, count);
			} else {
				tuple.setFrequency(count);
			}
			return null;
		});
	}

	public void deleteCooccurrence(final Cooccurrence cooccurrence) throws RalreTraException {
		execute("deleteCooccurrence", session -> {
			Object stored = session.createQuery(COOCCURRENCE).setParameter("first", cooccurrence.getFirstConceptId())
					.setParameter("second", cooccurrence.getSecondConceptId()).uniqueResult();
			if (stored != null) {
				session.delete(stored);
			}
			return null;
		});
	}

	/**
	 * Each concept is found by id, or by name when it has no id, and created by name when it is new. A
	 * tuple that does not exist yet is created with the modifier as its count (and weight 0) unless the
	 * modifier is negative.
	 */
	public void addOrUpdateContentConceptTuples(final Collection<Concept> concepts, final long contentId,
			final int countModifier) throws RalreTraException {
		execute("addOrUpdateContentConceptTuples", session -> {
			for (Concept concept : concepts) {
				Concept stored = storedConcept(session, concept);
				if (stored == null) {
					stored = conceptByName(session, concept.getName());
				}
				ContentConceptTuple tuple = (ContentConceptTuple) session.createQuery(CONCEPT_TUPLE)
						.setParameter("content", contentId).setParameter("concept", stored.getId()).uniqueResult();
				if (tuple != null) {
					tuple.setFrequency(tuple.getFrequency() + countModifier);
				} else if (countModifier >= 0) {
					tuple = new ContentConceptTuple();
					tuple.setContentId(contentId);
					tuple.setConceptId(stored.getId());
					tuple.setFrequency(countModifier);
					session.save(tuple);
					stored.setFrequency(stored.getFrequency() + 1);
				}
			}
			return null;
		});
	}

	/**
	 * A tuple that does not exist yet is created with the modifier as its count unless the modifier is
	 * negative; its cooccurrence is created when it is new.
	 */
	public void addOrUpdateContentCooccurrenceTuples(final Collection<Cooccurrence> cooccurrences, final long contentId,
			final int countModifier) throws RalreTraException {
		execute("addOrUpdateContentCooccurrenceTuples", session -> {
			for (Cooccurrence cooccurrence : cooccurrences) {
				long first = cooccurrence.getFirstConceptId();
				long second = cooccurrence.getSecondConceptId();
				ContentCooccurrenceTuple tuple = cooccurrenceTuple(session, contentId, first, second);
				if (tuple != null) {
					tuple.setFrequency(tuple.getFrequency() + countModifier);
				} else if (countModifier >= 0) {
					addCooccurrenceTuple(session, contentId, first, second, countModifier);
				}
			}
			return null;
		});
	}

	/*
	 * Contents
	 */

	/**
	 * The stored content is found by id, or by url and provider; a new content is given its id, an updated
	 * one the id it is stored under. The stored attributes are replaced by copies of the given ones.
	 */
	public boolean addOrUpdateContent(final Content content) throws RalreTraException {
		final Content[] stored = new Content[1];
		boolean isNew = execute("addOrUpdateContent", session -> {
			stored[0] = storedContent(session, content);
			boolean created = stored[0] == null;
			if (created) {
				stored[0] = new Content();
			}
			stored[0].setContentUrl(content.getContentUrl());
			stored[0].setProvider(content.getProvider());
			stored[0].setType(content.getType());
			stored[0].setModificationDate(content.getModificationDate());
			stored[0].getAttributes().clear();
			for (Attribute attribute : content.getAttributes()) {
				stored[0].addAttribute(new Attribute(attribute.getName(), attribute.getValue(), attribute.getType(),
						attribute.isKey(), attribute.isMultiValue()));
			}
			if (created) {
				session.save(stored[0]);
			}
			return created;
		});
		content.setContentId(stored[0].getContentId());
		return isNew;
	}

	/**
	 * The stored content is found by id, or by url and provider. Its concept and cooccurrence tuples and the
	 * statements it is subject or object of are deleted with it.
	 */
	public void deleteContent(final Content content) throws RalreTraException {
		execute("deleteContent", session -> {
			Content stored = storedContent(session, content);
			if (stored == null) {
				LOGGER.warn("Content to delete is not stored: " + content);
				return null;
			}
			long contentId = stored.getContentId();
			for (Object tuple : session.createQuery(CONCEPT_TUPLES).setParameter("content", contentId).list()) {
				deleteConceptTuple(session, (ContentConceptTuple) tuple);
			}
			for (Object tuple : session.createQuery(COOCCURRENCE_TUPLES).setParameter("content", contentId).list()) {
				deleteCooccurrenceTuple(session, (ContentCooccurrenceTuple) tuple);
			}
			session.createQuery(DELETE_STATEMENTS_OF_CONTENT).setParameter("content", contentId).executeUpdate();
			session.delete(stored);
			return null;
		});
	}

	/*
	 * Statements
	 */

	public void addOrUpdateStatement(Statement statement) throws RalreTraException {
		addOrUpdateStatements(Collections.singletonList(statement));
	}

	/**
	 * Updates the weight of a stored statement of the same subject, predicate, object, plugin instance and
	 * custom flag, or stores the statement as a new one.
	 */
	public void addOrUpdateStatements(final Collection<Statement> statements) throws RalreTraException {
		fire(execute("addOrUpdateStatements", session -> {
			List<Event> events = new ArrayList<Event>();
			for (Statement statement : statements) {
				Statement stored = storedStatement(session, statement);
				if (stored == null) {
					session.save(statement);
					events.add(Event.statementNewEvent(statement));
				} else {
					stored.setWeight(statement.getWeight());
					events.add(Event.statementChangeEvent(stored));
				}
			}
			return events;
		}));
	}

	public void deleteStatement(Statement statement) throws RalreTraException {
		deleteStatements(Collections.singletonList(statement));
	}

	/**
	 * Deletes the stored statements of the same subject, predicate, object, plugin instance and custom flag.
	 */
	public void deleteStatements(final Collection<Statement> statements) throws RalreTraException {
		fire(execute("deleteStatements", session -> {
			List<Event> events = new ArrayList<Event>();
			for (Statement statement : statements) {
				Statement stored = storedStatement(session, statement);
				if (stored != null) {
					session.delete(stored);
					events.add(Event.statementDeleteEvent(stored));
				}
			}
			return events;
		}));
	}

	/**
	 * Takes the statements the content is subject or object of, of the relation type (any when it is null
	 * or empty) and at least the minimum relevance, and divides their weights by their average weight, so
	 * that they average 1.
	 */
	public void normalizeStatementWeights(final long contentId, final String relationType, final double minimumRelevance)
			throws RalreTraException {
		fire(execute("normalizeStatementWeights", session -> {
			List<Statement> statements = new ArrayList<Statement>();
			double sum = 0;
			for (Object object : session.createQuery(STATEMENTS_OF_CONTENT).setParameter("content", contentId).list()) {
				Statement statement = (Statement) object;
				if ((StringUtils.isEmpty(relationType) || relationType.equals(statement.getPredicate()))
						&& statement.getWeight() >= minimumRelevance) {
					statements.add(statement);
					sum += statement.getWeight();
				}
			}
			List<Event> events = new ArrayList<Event>();
			if (sum != 0) {
				double average = sum / statements.size();
				for (Statement statement : statements) {
					statement.setWeight(statement.getWeight() / average);
					events.add(Event.statementChangeEvent(statement));
				}
			}
			return events;
		}));
	}

	/*
	 * Usage tracker items
	 */

	/**
	 * Stores the item, as a new one when it has no id.
	 */
	public void addUsageTrackerItem(final UsageTrackerItem usageTrackerItem) throws RalreTraException {
		execute("addUsageTrackerItem", session -> {
			session.saveOrUpdate(usageTrackerItem);
			return null;
		});
	}

	/**
	 * Deletes the item of the same usage name and content.
	 */
	public void deleteUsageTrackerItem(final UsageTrackerItem usageTrackerItem) throws RalreTraException {
		execute("deleteUsageTrackerItem", session -> {
			session.createQuery(DELETE_USAGE_TRACKER_ITEM).setParameter("name", usageTrackerItem.getUsageName())
					.setParameter("content", usageTrackerItem.getContentId()).executeUpdate();
			return null;
		});
	}

	/*
	 * Helpers
	 */

	/**
	 * Runs the work in a transaction of its own.
	 */
	private <T> T execute(String action, Work<T> work) throws RalreTraException {
		return DatabaseSessionImpl.execute(sessionFactory, action, work);
	}

	private void fire(List<Event> events) {
		for (Event event : events) {
			ServiceLocatorFactory.getServiceLocator().getEventPublisher().fireEvent(event);
		}
	}

	/**
	 * The first entries of the list; all of them when the limit is -1.
	 */
	private static <T> List<T> limit(List<T> list, int limit) {
		return limit < 0 || limit >= list.size() ? list : list.subList(0, limit);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> limit(Query query, int limit) {
		if (limit == 0) {
			return Collections.emptyList();
		}
		if (limit > 0) {
			query.setMaxResults(limit);
		}
		return query.list();
	}

	/**
	 * The concept of the name, created when it is new.
	 */
	private Concept conceptByName(DatabaseSession session, String name) {
		Concept concept = (Concept) session.createQuery(CONCEPT_BY_NAME).setParameter("name", name).uniqueResult();
		if (concept == null) {
			concept = new Concept(name, 0, 0.0);
			session.save(concept);
		}
		return concept;
	}

	/**
	 * The stored concept of the concept's id, or of its name when it has no id; null when there is none.
	 */
	private Concept storedConcept(DatabaseSession session, Concept concept) {
		if (concept.getId() != -1L) {
			return (Concept) session.get(Concept.class, concept.getId());
		}
		return (Concept) session.createQuery(CONCEPT_BY_NAME).setParameter("name", concept.getName()).uniqueResult();
	}

	private void deleteConceptTuple(DatabaseSession session, ContentConceptTuple tuple) {
		ContentConceptTuple stored = (ContentConceptTuple) session.createQuery(CONCEPT_TUPLE)
				.setParameter("content", tuple.getContentId()).setParameter("concept", tuple.getConceptId()).uniqueResult();
		if (stored != null) {
			Concept concept = (Concept) session.get(Concept.class, stored.getConceptId());
			if (concept != null) {
				concept.setFrequency(concept.getFrequency() - 1);
			}
			session.delete(stored);
		}
	}

	private ContentCooccurrenceTuple cooccurrenceTuple(DatabaseSession session, long contentId, long first, long second) {
		return (ContentCooccurrenceTuple) session.createQuery(COOCCURRENCE_TUPLE).setParameter("content", contentId)
				.setParameter("first", first).setParameter("second", second).uniqueResult();
	}

	private void addCooccurrenceTuple(DatabaseSession session, long contentId, long first, long second, int count) {
		ContentCooccurrenceTuple tuple = new ContentCooccurrenceTuple();
		tuple.setContentId(contentId);
		tuple.setFirstConceptId(first);
		tuple.setSecondConceptId(second);
		tuple.setFrequency(count);
		session.save(tuple);
		Cooccurrence cooccurrence = (Cooccurrence) session.createQuery(COOCCURRENCE).setParameter("first", first)
				.setParameter("second", second).uniqueResult();
		if (cooccurrence == null) {
			session.save(new Cooccurrence(first, second, 1));
		} else {
			cooccurrence.setFrequency(cooccurrence.getFrequency() + 1);
		}
	}

	private void deleteCooccurrenceTuple(DatabaseSession session, ContentCooccurrenceTuple tuple) {
		long first = tuple.getFirstConceptId();
		long second = tuple.getSecondConceptId();
		ContentCooccurrenceTuple stored = cooccurrenceTuple(session, tuple.getContentId(), first, second);
		if (stored != null) {
			Cooccurrence cooccurrence = (Cooccurrence) session.createQuery(COOCCURRENCE).setParameter("first", first)
					.setParameter("second", second).uniqueResult();
			if (cooccurrence != null) {
				cooccurrence.setFrequency(cooccurrence.getFrequency() - 1);
			}
			session.delete(stored);
		}
	}

	/**
	 * The stored content of the content's id, or of its url and provider; null when there is none.
	 */
	private Content storedContent(DatabaseSession session, Content content) {
		Content stored = null;
		if (content.getContentId() != -1L) {
			stored = (Content) session.get(Content.class, content.getContentId());
		}
		if (stored == null) {
			stored = (Content) session.createQuery(CONTENT_BY_URL).setParameter("url", content.getContentUrl())
					.setParameter("provider", content.getProvider()).uniqueResult();
		}
		return stored;
	}

	private Statement storedStatement(DatabaseSession session, Statement statement) {
		return (Statement) session.createQuery(STATEMENT).setParameter("subject", statement.getSubjectId())
				.setParameter("predicate", statement.getPredicate()).setParameter("object", statement.getObjectId())
				.setParameter("plugin", statement.getPluginInstanceId())
				.setParameter("custom", statement.isCustomStatement()).setMaxResults(1).uniqueResult();
	}
}
