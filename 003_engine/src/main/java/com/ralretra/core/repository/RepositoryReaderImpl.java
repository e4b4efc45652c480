package com.ralretra.core.repository;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.db.DatabaseSession;
import com.ralretra.core.db.DatabaseSessionImpl;
import com.ralretra.core.db.DatabaseSessionImpl.Work;
import com.ralretra.core.exception.AllreadyExistException;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.ContentConceptTuple;
import com.ralretra.core.model.ContentCooccurrenceTuple;
import com.ralretra.core.model.Cooccurrence;
import com.ralretra.core.model.Relation;
import com.ralretra.core.model.RelationEqualizer;
import com.ralretra.core.model.Result;
import com.ralretra.core.model.Statement;
import com.ralretra.core.model.UsageTrackerItem;
import com.ralretra.core.plugin.PluginManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SessionFactory;

/**
 * {@link RepositoryReader} over the engine's database (see <code>hbm/Repository.hbm.xml</code>), one
 * transaction per call.
 * <p>
 * Statements link a subject content to an object content; the statements of a content are those it is
 * subject or object of, and the relation between two contents holds the statements between them in either
 * direction, weighed as {@link Relation} defines. The repository keeps no binary data of a content: where
 * <code>withData</code> is set, the content's full text is read from the index instead.
 */
public class RepositoryReaderImpl implements RepositoryReader {

	private static final Logger LOGGER = Logger.getLogger(RepositoryReaderImpl.class);

	private static final String CONCEPT_BY_NAME = "from Concept c where c.name = :name";

	private static final String RELATED_CONCEPTS = "select c from Concept c, Cooccurrence o where c.id <> :concept and"
			+ " ((o.firstConceptId = :concept and c.id = o.secondConceptId) or (o.secondConceptId = :concept and c.id = o.firstConceptId))";

	private static final String CONCEPTS_OF_CONTENT = "select c from Concept c, ContentConceptTuple t"
			+ " where t.conceptId = c.id and t.contentId = :content order by t.frequency desc, c.id";

	private static final String CONCEPT_TUPLE = "from ContentConceptTuple t where t.contentId = :content and t.conceptId = :concept";

	private static final String CONCEPT_TUPLES = "from ContentConceptTuple t where t.contentId = :content order by t.frequency desc, t.conceptId";

	private static final String CONCEPT_TUPLES_OF_CONCEPT = "from ContentConceptTuple t where t.conceptId = :concept order by t.contentId";

	private static final String COUNT_CONCEPT_TUPLES = "select count(*) from ContentConceptTuple t where t.conceptId = :concept";

	private static final String COOCCURRENCE_TUPLE = "from ContentCooccurrenceTuple t where t.contentId = :content"
			+ " and t.firstConceptId = :first and t.secondConceptId = :second";

	private static final String COOCCURRENCE_TUPLES = "from ContentCooccurrenceTuple t where t.contentId = :content"
			+ " order by t.frequency desc, t.firstConceptId, t.secondConceptId";

	private static final String COOCCURRENCE = "from Cooccurrence o where o.firstConceptId = :first and o.secondConceptId = :second";

	private static final String COOCCURRENCES = "from Cooccurrence o where o.firstConceptId = :concept or o.secondConceptId = :concept"
			+ " order by o.frequency desc";

	private static final String CONTENT_IDS = "select c._contentID from Content c order by c._contentID";

	private static final String CONTENT_BY_URL = "from Content c where c._contentURL = :url and c._provider = :provider";

	private static final String CONTENTS_BY_PROVIDER = "from Content c where c._provider = :provider order by c._contentID";

	private static final String CONTENTS_BY_PROVIDERS = "from Content c where c._provider in (:providers) order by c._contentID";

	private static final String CONTENT_IDS_BY_PROVIDERS = "select c._contentID from Content c where c._provider in (:providers) order by c._contentID";

	private static final String PROVIDERS_BY_IDS = "select c._contentID, c._provider from Content c where c._contentID in (:ids)";

	private static final String COUNT_CONTENTS = "select count(*) from Content c";

	private static final String COUNT_CONTENT = "select count(*) from Content c where c._contentID = :content";

	private static final String COUNT_CONTENT_BY_URL = "select count(*) from Content c where c._contentURL = :url and c._provider = :provider";

	private static final String PROVIDERS = "select distinct c._provider from Content c";

	private static final String CONTENT_TYPES = "select distinct c._type from Content c order by c._type";

	private static final String ATTRIBUTE_NAMES = "select distinct a._name from Attribute a order by a._name";

	private static final String ATTRIBUTE_NAMES_BY_PROVIDER = "select distinct a._name from Content c join c._attributes a"
			+ " where c._provider = :provider order by a._name";

	private static final String KEY_ATTRIBUTE_NAMES_BY_PROVIDER = "select distinct a._name from Content c join c._attributes a"
			+ " where c._provider = :provider and a._key = true order by a._name";

	private static final String ATTRIBUTE_NAMES_BY_TYPE = "select distinct a._name from Content c join c._attributes a"
			+ " where c._type = :type order by a._name";

	private static final String ATTRIBUTE_NAMES_BY_IDS = "select distinct a._name from Attribute a where a._id in (:ids) order by a._name";

	private static final String CONTENT_IDS_BY_ATTRIBUTE = "select distinct c._contentID from Content c join c._attributes a"
			+ " where a._name = :name order by c._contentID";

	private static final String STATEMENTS_OF_CONTENT = "from Statement s where s.subjectId = :content or s.objectId = :content"
			+ " order by s.weight desc, s.statementId";

	private static final String STATEMENTS_BETWEEN = "from Statement s where (s.subjectId = :first and s.objectId = :second)"
			+ " or (s.subjectId = :second and s.objectId = :first) order by s.weight desc, s.statementId";

	private static final String STATEMENTS_OF_CONTEXT = "from Statement s where (s.subjectId in (:documents) and s.objectId in (:context))"
			+ " or (s.objectId in (:documents) and s.subjectId in (:context))";

	private static final String USAGE_TRACKER_ITEM = "from UsageTrackerItem u where u.usageName = :name and u.contentId = :content"
			+ " order by u.usageTrackerItemId";

	private final SessionFactory sessionFactory;

	public RepositoryReaderImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/*
	 * Concepts
	 */

	public Concept getConcept(String name) throws RalreTraException {
		return execute("getConcept", session -> conceptByName(session, name));
	}

	public Concept getConcept(long conceptId) throws RalreTraException {
		return execute("getConcept", session -> (Concept) session.get(Concept.class, conceptId));
	}

	/**
	 * The concepts that share a cooccurrence with the concept.
	 */
	public Collection<Concept> getRelatedConcepts(long conceptId) throws RalreTraException {
		return execute("getRelatedConcepts", session -> relatedConcepts(session, conceptId, new LinkedHashMap<>()));
	}

	/**
	 * The concept is found by id, or by name when it has no id.
	 */
	public Collection<Concept> getRelatedConceptsByConcept(Concept concept) throws RalreTraException {
		return getRelatedConceptsByConcepts(Collections.singletonList(concept));
	}

	/**
	 * Each concept is found by id, or by name when it has no id; the answer holds each related concept once.
	 */
	public Collection<Concept> getRelatedConceptsByConcepts(Collection<Concept> concepts) throws RalreTraException {
		return execute("getRelatedConceptsByConcepts", session -> {
			Map<Long, Concept> related = new LinkedHashMap<>();
			for (Concept concept : concepts) {
				long conceptId = conceptId(session, concept);
				if (conceptId != -1L) {
					relatedConcepts(session, conceptId, related);
				}
			}
			return new ArrayList<Concept>(related.values());
		});
	}

	/**
	 * The concepts of the content, in descending count order of their tuples.
	 */
	public Collection<Concept> getConcepts(long contentId) throws RalreTraException {
		return execute("getConcepts", session -> list(session.createQuery(CONCEPTS_OF_CONTENT).setParameter("content", contentId), -1));
	}

	public ContentConceptTuple getContentConceptTuple(long contentId, long conceptId) throws RalreTraException {
		return execute("getContentConceptTuple", session -> (ContentConceptTuple) session.createQuery(CONCEPT_TUPLE)
				.setParameter("content", contentId).setParameter("concept", conceptId).uniqueResult());
	}

	public ContentCooccurrenceTuple getContentCooccurrenceTuple(long contentId, long conceptId1, long conceptId2)
			throws RalreTraException {
		return execute("getContentCooccurrenceTuple", session -> (ContentCooccurrenceTuple) session.createQuery(COOCCURRENCE_TUPLE)
				.setParameter("content", contentId).setParameter("first", conceptId1).setParameter("second", conceptId2)
				.uniqueResult());
	}

	public Collection<ContentConceptTuple> getContentConceptTuples(long contentId) throws RalreTraException {
		return getContentConceptTuples(contentId, -1);
	}

	public Collection<ContentConceptTuple> getContentConceptTuplesByConceptId(final long conceptId)
			throws RalreTraException {
		return execute("getContentConceptTuplesByConceptId",
				session -> list(session.createQuery(CONCEPT_TUPLES_OF_CONCEPT).setParameter("concept", conceptId), -1));
	}

	public Collection<ContentCooccurrenceTuple> getContentCooccurrenceTuples(long contentId) throws RalreTraException {
		return getContentCooccurrenceTuples(contentId, -1);
	}

	/**
	 * In descending count order.
	 */
	public Collection<ContentConceptTuple> getContentConceptTuples(long contentId, int limit) throws RalreTraException {
		return execute("getContentConceptTuples",
				session -> list(session.createQuery(CONCEPT_TUPLES).setParameter("content", contentId), limit));
	}

	/**
	 * In descending count order.
	 */
	public Collection<ContentCooccurrenceTuple> getContentCooccurrenceTuples(long contentId, int limit)
			throws RalreTraException {
		return execute("getContentCooccurrenceTuples",
				session -> list(session.createQuery(COOCCURRENCE_TUPLES).setParameter("content", contentId), limit));
	}

	/**
	 * The cooccurrence of the two concepts in either order.
	 */
	public Cooccurrence getCooccurrence(long conceptId1, long conceptId2) throws RalreTraException {
		return execute("getCooccurrence", session -> cooccurrence(session, conceptId1, conceptId2));
	}

	/**
	 * The cooccurrence of the two concepts in either order.
	 */
	public Cooccurrence getCooccurrence(String concept1, String concept2) throws RalreTraException {
		return execute("getCooccurrence", session -> {
			Concept first = conceptByName(session, concept1);
			Concept second = conceptByName(session, concept2);
			return first == null || second == null ? null : cooccurrence(session, first.getId(), second.getId());
		});
	}

	/**
	 * The cooccurrences the concept takes part in, first or second.
	 */
	public Collection<Cooccurrence> getCooccurrences(String concept) throws RalreTraException {
		return execute("getCooccurrences", session -> {
			Concept stored = conceptByName(session, concept);
			if (stored == null) {
				return new ArrayList<Cooccurrence>();
			}
			return list(session.createQuery(COOCCURRENCES).setParameter("concept", stored.getId()), -1);
		});
	}

	/**
	 * Answers the number of contents that have a tuple of the concept, plus 1. The concept is found by id, or
	 * by name when it has no id.
	 */
	public int getDocumentFrequency(Concept concept) throws RalreTraException {
		return execute("getDocumentFrequency", session -> {
			long conceptId = conceptId(session, concept);
			Number count = (Number) session.createQuery(COUNT_CONCEPT_TUPLES).setParameter("concept", conceptId).uniqueResult();
			return count.intValue() + 1;
		});
	}

	/**
	 * No hierarchy of categories is stored, so each stored concept of the given names is its own most
	 * specific category: answers the concepts of those names.
	 */
	public Collection<Concept> getSubCategories(Collection<String> categories) throws RalreTraException {
		return execute("getSubCategories", session -> {
			Collection<Concept> concepts = new ArrayList<Concept>();
			for (String category : categories) {
				Concept concept = conceptByName(session, category);
				if (concept != null) {
					concepts.add(concept);
				}
			}
			return concepts;
		});
	}

	/*
	 * Contents
	 */

	public boolean contains(String contentUrl, String providerName) throws RalreTraException {
		return execute("contains", session -> count(session.createQuery(COUNT_CONTENT_BY_URL).setParameter("url", contentUrl)
				.setParameter("provider", providerName)) > 0);
	}

	public Content getContent(long contentId) throws RalreTraException {
		return getContent(contentId, false);
	}

	public Content getContent(long contentId, boolean withData) throws RalreTraException {
		return withData(execute("getContent", session -> detach(session, (Content) session.get(Content.class, contentId))),
				withData);
	}

	/**
	 * The content with those of its attributes that are named (all when the names are null).
	 */
	public Content getContent(long contentId, Collection<String> attributes) throws RalreTraException {
		Content content = getContent(contentId, false);
		if (content != null && attributes != null) {
			Collection<Attribute> chosen = new ArrayList<Attribute>();
			for (Attribute attribute : content.getAttributes()) {
				if (attributes.contains(attribute.getName())) {
					chosen.add(attribute);
				}
			}
			content.setAttributes(chosen);
		}
		return content;
	}

	public Content getContent(String contentUrl, String providerName) throws RalreTraException {
		return getContent(contentUrl, providerName, false);
	}

	public Content getContent(String contentUrl, String providerName, boolean withData) throws RalreTraException {
		return withData(execute("getContent", session -> detach(session, (Content) session.createQuery(CONTENT_BY_URL)
				.setParameter("url", contentUrl).setParameter("provider", providerName).uniqueResult())), withData);
	}

	public Collection<Content> getContentByProvider(String provider, boolean withData) throws RalreTraException {
		return withDataAll(execute("getContentByProvider",
				session -> detachAll(session, list(session.createQuery(CONTENTS_BY_PROVIDER).setParameter("provider", provider), -1))),
				withData);
	}

	public Collection<Long> getAllContentIds() throws RalreTraException {
		return execute("getAllContentIds", session -> list(session.createQuery(CONTENT_IDS), -1));
	}

	public boolean isExistingContent(long contentId) throws RalreTraException {
		return execute("isExistingContent", session -> count(session.createQuery(COUNT_CONTENT).setParameter("content", contentId)) > 0);
	}

	public boolean isEmpty() throws RalreTraException {
		return execute("isEmpty", session -> count(session.createQuery(COUNT_CONTENTS)) == 0);
	}

	/**
	 * Results of weight 0 for the stored contents among the ids.
	 */
	public Collection<Result> getResults(Long... contentIds) throws RalreTraException {
		if (contentIds.length == 0) {
			return new ArrayList<Result>();
		}
		return execute("getResults", session -> {
			Collection<Result> results = new ArrayList<Result>();
			for (Object row : session.createQuery(PROVIDERS_BY_IDS).setParameterList("ids", contentIds).list()) {
				results.add(new Result((Long) ((Object[]) row)[0], (String) ((Object[]) row)[1], 0.0));
			}
			return results;
		});
	}

	public Collection<String> getContentTypes() throws RalreTraException {
		return execute("getContentTypes", session -> list(session.createQuery(CONTENT_TYPES), -1));
	}

	public Collection<String> getAttributesByProvider(String providerName) throws RalreTraException {
		return execute("getAttributesByProvider",
				session -> list(session.createQuery(ATTRIBUTE_NAMES_BY_PROVIDER).setParameter("provider", providerName), -1));
	}

	public Collection<String> getAttributesByType(String type) throws RalreTraException {
		return execute("getAttributesByType", session -> list(session.createQuery(ATTRIBUTE_NAMES_BY_TYPE).setParameter("type", type), -1));
	}

	public Collection<Long> getContentsContainingAttribute(String attributeName) throws RalreTraException {
		return execute("getContentsContainingAttribute",
				session -> list(session.createQuery(CONTENT_IDS_BY_ATTRIBUTE).setParameter("name", attributeName), -1));
	}

	/**
	 * The names of the stored attributes of the given attribute ids.
	 */
	public Collection<String> getAttributeNames(Collection<Long> attributeIds) throws RalreTraException {
		if (attributeIds.isEmpty()) {
			return new ArrayList<String>();
		}
		return execute("getAttributeNames", session -> list(session.createQuery(ATTRIBUTE_NAMES_BY_IDS).setParameterList("ids", attributeIds), -1));
	}

	public Collection<String> getKeyAttributeNames(String providerName) throws RalreTraException {
		return execute("getKeyAttributeNames",
				session -> list(session.createQuery(KEY_ATTRIBUTE_NAMES_BY_PROVIDER).setParameter("provider", providerName), -1));
	}

	public Collection<String> getAllAttributeNames() throws RalreTraException {
		return execute("getAllAttributeNames", session -> list(session.createQuery(ATTRIBUTE_NAMES), -1));
	}

	/**
	 * The contents of the providers that have a security filter in the plugin manager.
	 */
	public Collection<Content> getContentOfProvidersWithSecurityFilter(boolean withData) throws RalreTraException {
		return withDataAll(execute("getContentOfProvidersWithSecurityFilter",
				session -> detachAll(session, listOfProviders(session, CONTENTS_BY_PROVIDERS, true))), withData);
	}

	/**
	 * The ids of the contents of the providers that have no security filter in the plugin manager.
	 */
	public Collection<Long> getContentIdsOfProvidersWithoutSecurityFilter() throws RalreTraException {
		return execute("getContentIdsOfProvidersWithoutSecurityFilter",
				session -> listOfProviders(session, CONTENT_IDS_BY_PROVIDERS, false));
	}

	/**
	 * The contents of the providers that have no security filter in the plugin manager.
	 */
	public Collection<Content> getContentOfProvidersWithoutSecurityFilter(boolean withData) throws RalreTraException {
		return withDataAll(execute("getContentOfProvidersWithoutSecurityFilter",
				session -> detachAll(session, listOfProviders(session, CONTENTS_BY_PROVIDERS, false))), withData);
	}

	/*
	 * Relations and statements
	 */

	/**
	 * The contents related to the content by a weight of at least the threshold, by descending weight.
	 */
	public Collection<Result> getRelatedContent(long contentId, double relationThreshold) throws RalreTraException {
		return getRelatedContent(contentId, relationThreshold, null);
	}

	/**
	 * The contents related to the content by a weight, boosted by the equalizer, of at least the threshold, by
	 * descending weight.
	 */
	public Collection<Result> getRelatedContent(long contentId, double relationThreshold,
			RelationEqualizer relationEqualizer) throws RalreTraException {
		return execute("getRelatedContent", session -> {
			Map<Long, Double> weights = new LinkedHashMap<Long, Double>();
			for (Relation relation : relations(session, contentId).values()) {
				double weight = relation.getWeight(relationEqualizer);
				if (weight >= relationThreshold) {
					weights.put(relation.getAnotherContentId(), weight);
				}
			}
			return results(session, weights);
		});
	}

	/**
	 * The contents outside the collection that are related to any content of it, by descending sum of the
	 * weights of their relations to the collection.
	 */
	public Collection<Result> getRelatedContent(Collection<Long> contentIds) throws RalreTraException {
		return execute("getRelatedContent", session -> {
			Map<Long, Double> weights = new LinkedHashMap<Long, Double>();
			for (Long contentId : contentIds) {
				for (Relation relation : relations(session, contentId).values()) {
					long other = relation.getAnotherContentId();
					if (!contentIds.contains(other)) {
						Double weight = weights.get(other);
						weights.put(other, (weight == null ? 0.0 : weight) + relation.getWeight());
					}
				}
			}
			return results(session, weights);
		});
	}

	/**
	 * The relation of the statements between the two contents, in either direction.
	 */
	public Relation getRelation(long contentId1, long contentId2) throws RalreTraException {
		return execute("getRelation", session -> {
			Relation relation = new Relation(contentId1, contentId2);
			for (Object statement : session.createQuery(STATEMENTS_BETWEEN).setParameter("first", contentId1)
					.setParameter("second", contentId2).list()) {
				addStatement(relation, (Statement) statement);
			}
			return relation;
		});
	}

	/**
	 * The number of contents the content shares a statement with.
	 */
	public int getRelationCount(long contentId) throws RalreTraException {
		return execute("getRelationCount", session -> relations(session, contentId).size());
	}

	public boolean isRelated(long contentId1, long contentId2) throws RalreTraException {
		return !getStatements(contentId1, contentId2).isEmpty();
	}

	/**
	 * The documents that share a statement with any content of the context.
	 */
	public Collection<Long> getContentRelatedToContext(Collection<Long> documentIds, Collection<Long> contextIds)
			throws RalreTraException {
		if (documentIds.isEmpty() || contextIds.isEmpty()) {
			return new ArrayList<Long>();
		}
		return execute("getContentRelatedToContext", session -> {
			Set<Long> related = new LinkedHashSet<Long>();
			for (Object object : session.createQuery(STATEMENTS_OF_CONTEXT).setParameterList("documents", documentIds)
					.setParameterList("context", contextIds).list()) {
				Statement statement = (Statement) object;
				if (documentIds.contains(statement.getSubjectId()) && contextIds.contains(statement.getObjectId())) {
					related.add(statement.getSubjectId());
				}
				if (documentIds.contains(statement.getObjectId()) && contextIds.contains(statement.getSubjectId())) {
					related.add(statement.getObjectId());
				}
			}
			return new ArrayList<Long>(related);
		});
	}

	/**
	 * The statements from any of the subject contents to any of the object contents (the categories) of the
	 * relation type (any when it is null or empty); null stands for any content.
	 */
	public Collection<Statement> getReasoningLightStatements(Set<Long> subjects, String relationType, Set<Long> categories)
			throws RalreTraException {
		return reasoningLightStatements(subjects, relationType, categories, -Double.MAX_VALUE);
	}

	/**
	 * The relations built of {@link #getReasoningLightStatements(Set, String, Set)}, one per subject and
	 * object content.
	 */
	public Collection<Relation> getReasoningLightRelations(Set<Long> subjects, String relationType,
			Set<Long> categories) throws RalreTraException {
		return relationsOf(getReasoningLightStatements(subjects, relationType, categories));
	}

	/**
	 * The relations built of {@link #getReasoningLightStatements(String, String, String)}, one per subject
	 * and object content.
	 */
	public Collection<Relation> getReasoningLightRelations(String subject, String relationType, String category)
			throws RalreTraException {
		return relationsOf(getReasoningLightStatements(subject, relationType, category));
	}

	/**
	 * The statements from the contents the index finds for the subject query to those it finds for the
	 * category query, of the relation type (any when it is null or empty), of at least the threshold.
	 */
	public Collection<Statement> getReasoningLightStatements(String subject, String relationType, String category,
			double threshold) throws RalreTraException {
		return reasoningLightStatements(search(subject), relationType, search(category), threshold);
	}

	public Collection<Statement> getReasoningLightStatements(String subject, String relationType, String category)
			throws RalreTraException {
		return getReasoningLightStatements(subject, relationType, category, -Double.MAX_VALUE);
	}

	/**
	 * The statements the content is subject or object of, by descending weight.
	 */
	public Collection<Statement> getStatements(long contentId, int limit) throws RalreTraException {
		return execute("getStatements", session -> list(session.createQuery(STATEMENTS_OF_CONTENT).setParameter("content", contentId), limit));
	}

	public Collection<Statement> getStatements(long contentId) throws RalreTraException {
		return getStatements(contentId, -1);
	}

	/**
	 * The statements between the two contents, in either direction.
	 */
	public Collection<Statement> getStatements(long contentId1, long contentId2) throws RalreTraException {
		return execute("getStatements", session -> list(session.createQuery(STATEMENTS_BETWEEN).setParameter("first", contentId1)
				.setParameter("second", contentId2), -1));
	}

	/**
	 * The statement of highest weight from the subject (<code>conceptId</code>) to the object content of the
	 * relation type with a weight of at least the threshold.
	 */
	public Statement getStatement(long conceptId, String relationType, long contentId, int relevanceThreshold)
			throws RalreTraException {
		Collection<Statement> statements = getStatements(conceptId, relationType, contentId, relevanceThreshold, 1);
		return statements.isEmpty() ? null : statements.iterator().next();
	}

	/**
	 * Statements carry no content data, so this is {@link #getStatement(long, String, long, int)}.
	 */
	public Statement getStatement(long conceptId, String relationType, long contentId, int relevanceThreshold,
			boolean withData) throws RalreTraException {
		return getStatement(conceptId, relationType, contentId, relevanceThreshold);
	}

	/**
	 * The content id is the object content; by descending weight.
	 */
	public Collection<Statement> getStatements(long subjectId, String predicate, long contentId, double relevancyThreshold,
			int limit) throws RalreTraException {
		StringBuilder hql = new StringBuilder("from Statement s where s.weight >= :threshold");
		if (subjectId != -1L) {
			hql.append(" and s.subjectId = :subject");
		}
		if (StringUtils.isNotEmpty(predicate)) {
			hql.append(" and s.predicate = :predicate");
		}
		if (contentId != -1L) {
			hql.append(" and s.objectId = :object");
		}
		hql.append(" order by s.weight desc, s.statementId");
		return execute("getStatements", session -> {
			Query query = session.createQuery(hql.toString()).setParameter("threshold", relevancyThreshold);
			if (subjectId != -1L) {
				query.setParameter("subject", subjectId);
			}
			if (StringUtils.isNotEmpty(predicate)) {
				query.setParameter("predicate", predicate);
			}
			if (contentId != -1L) {
				query.setParameter("object", contentId);
			}
			return list(query, limit);
		});
	}

	/*
	 * Usage tracker items
	 */

	public UsageTrackerItem getUsageTrackerItem(String usageName, long contentId) throws RalreTraException {
		return execute("getUsageTrackerItem", session -> (UsageTrackerItem) session.createQuery(USAGE_TRACKER_ITEM)
				.setParameter("name", usageName).setParameter("content", contentId).setMaxResults(1).uniqueResult());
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

	/**
	 * The results of the query, the first ones only when the limit is not -1.
	 */
	@SuppressWarnings("unchecked")
	private static <T> List<T> list(Query query, int limit) {
		if (limit == 0) {
			return new ArrayList<T>();
		}
		if (limit > 0) {
			query.setMaxResults(limit);
		}
		return new ArrayList<T>(query.list());
	}

	private static long count(Query query) {
		return ((Number) query.uniqueResult()).longValue();
	}

	/**
	 * Takes the content out of the session and gives it a plain list of its attributes.
	 */
	private static Content detach(DatabaseSession session, Content content) {
		if (content != null) {
			session.evict(content);
			content.setAttributes(new ArrayList<Attribute>(content.getAttributes()));
		}
		return content;
	}

	private static List<Content> detachAll(DatabaseSession session, List<Content> contents) {
		for (Content content : contents) {
			detach(session, content);
		}
		return contents;
	}

	/**
	 * Fills the full text of the content from the index when data is asked for.
	 */
	private static Content withData(Content content, boolean withData) throws RalreTraException {
		if (content != null && withData) {
			content.setFulltext(ServiceLocatorFactory.getServiceLocator().getIndexReader().getContentText(content.getContentId()));
		}
		return content;
	}

	private static Collection<Content> withDataAll(Collection<Content> contents, boolean withData) throws RalreTraException {
		for (Content content : contents) {
			withData(content, withData);
		}
		return contents;
	}

	private static Concept conceptByName(DatabaseSession session, String name) {
		return (Concept) session.createQuery(CONCEPT_BY_NAME).setParameter("name", name).uniqueResult();
	}

	/**
	 * The id of the concept, or of the stored concept of its name when it has none; -1 when there is none.
	 */
	private static long conceptId(DatabaseSession session, Concept concept) {
		if (concept.getId() != -1L) {
			return concept.getId();
		}
		Concept stored = conceptByName(session, concept.getName());
		return stored == null ? -1L : stored.getId();
	}

	private static Collection<Concept> relatedConcepts(DatabaseSession session, long conceptId, Map<Long, Concept> related) {
		for (Object concept : session.createQuery(RELATED_CONCEPTS).setParameter("concept", conceptId).list()) {
			related.put(((Concept) concept).getId(), (Concept) concept);
		}
		return new ArrayList<Concept>(related.values());
	}

	private static Cooccurrence cooccurrence(DatabaseSession session, long first, long second) {
		Cooccurrence cooccurrence = (Cooccurrence) session.createQuery(COOCCURRENCE).setParameter("first", first)
				.setParameter("second", second).uniqueResult();
		if (cooccurrence == null) {
			cooccurrence = (Cooccurrence) session.createQuery(COOCCURRENCE).setParameter("first", second)
					.setParameter("second", first).uniqueResult();
		}
		return cooccurrence;
	}

	/**
	 * The query's results for the stored providers that have (or have not) a security filter.
	 */
	private static <T> List<T> listOfProviders(DatabaseSession session, String hql, boolean withSecurityFilter) {
		PluginManager pluginManager = ServiceLocatorFactory.getServiceLocator().getPluginManager();
		List<String> providers = new ArrayList<String>();
		for (Object provider : session.createQuery(PROVIDERS).list()) {
			if (pluginManager.hasSecurityFilter((String) provider) == withSecurityFilter) {
				providers.add((String) provider);
			}
		}
		if (providers.isEmpty()) {
			return new ArrayList<T>();
		}
		return list(session.createQuery(hql).setParameterList("providers", providers), -1);
	}

	/**
	 * The relations of the content to each content it shares a statement with, by that content's id.
	 */
	private static Map<Long, Relation> relations(DatabaseSession session, long contentId) {
		Map<Long, Relation> relations = new LinkedHashMap<Long, Relation>();
		for (Object object : session.createQuery(STATEMENTS_OF_CONTENT).setParameter("content", contentId).list()) {
			Statement statement = (Statement) object;
			long other = statement.getSubjectId() == contentId ? statement.getObjectId() : statement.getSubjectId();
			Relation relation = relations.get(other);
			if (relation == null) {
				relation = new Relation(contentId, other);
				relations.put(other, relation);
			}
			addStatement(relation, statement);
		}
		return relations;
	}

	/**
	 * Adds the statement unless the relation holds one of the same predicate, plugin instance, subject and
	 * object already (a custom statement beside an analyzer's one).
	 */
	private static void addStatement(Relation relation, Statement statement) {
		try {
			relation.addStatement(statement);
		} catch (AllreadyExistException e) {
			LOGGER.debug("Statement counted once in its relation: " + statement);
		}
	}

	/**
	 * Results of the stored contents among the weights' keys, by descending weight.
	 */
	private static List<Result> results(DatabaseSession session, Map<Long, Double> weights) {
		List<Result> results = new ArrayList<Result>();
		if (weights.isEmpty()) {
			return results;
		}
		for (Object row : session.createQuery(PROVIDERS_BY_IDS).setParameterList("ids", weights.keySet()).list()) {
			Long contentId = (Long) ((Object[]) row)[0];
			results.add(new Result(contentId, (String) ((Object[]) row)[1], weights.get(contentId)));
		}
		results.sort((r1, r2) -> Double.compare(r2.getWeight(), r1.getWeight()));
		return results;
	}

	/**
	 * One relation per subject and object content of the statements.
	 */
	private static Collection<Relation> relationsOf(Collection<Statement> statements) {
		Map<List<Long>, Relation> relations = new LinkedHashMap<List<Long>, Relation>();
		for (Statement statement : statements) {
			List<Long> key = List.of(statement.getSubjectId(), statement.getObjectId());
			Relation relation = relations.get(key);
			if (relation == null) {
				relation = new Relation(statement.getSubjectId(), statement.getObjectId());
				relations.put(key, relation);
			}
			addStatement(relation, statement);
		}
		return new ArrayList<Relation>(relations.values());
	}

	/**
	 * The ids of the contents the index finds for the query.
	 */
	private static Set<Long> search(String query) throws RalreTraException {
		Set<Long> ids = new HashSet<Long>();
		for (Result result : ServiceLocatorFactory.getServiceLocator().getIndexReader().search(query, Integer.MAX_VALUE)) {
			ids.add(result.getContentId());
		}
		return ids;
	}

	private Collection<Statement> reasoningLightStatements(Set<Long> subjects, String relationType, Set<Long> objects,
			double threshold) throws RalreTraException {
		if ((subjects != null && subjects.isEmpty()) || (objects != null && objects.isEmpty())) {
			return new ArrayList<Statement>();
		}
		StringBuilder hql = new StringBuilder("from Statement s where s.weight >= :threshold");
		if (subjects != null) {
			hql.append(" and s.subjectId in (:subjects)");
		}
		if (objects != null) {
			hql.append(" and s.objectId in (:objects)");
		}
		if (StringUtils.isNotEmpty(relationType)) {
			hql.append(" and s.predicate = :predicate");
		}
		hql.append(" order by s.weight desc, s.statementId");
		return execute("getReasoningLightStatements", session -> {
			Query query = session.createQuery(hql.toString()).setParameter("threshold", threshold);
			if (subjects != null) {
				query.setParameterList("subjects", subjects);
			}
			if (objects != null) {
				query.setParameterList("objects", objects);
			}
			if (StringUtils.isNotEmpty(relationType)) {
				query.setParameter("predicate", relationType);
			}
			return list(query, -1);
		});
	}
}
