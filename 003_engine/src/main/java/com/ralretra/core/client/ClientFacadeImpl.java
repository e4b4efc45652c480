package com.ralretra.core.client;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.index.LuceneIndexReader;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Attribute;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Parameter;
import com.ralretra.core.model.Relation;
import com.ralretra.core.model.RelationEqualizer;
import com.ralretra.core.model.Result;
import com.ralretra.core.model.Statement;
import com.ralretra.core.plugin.hook.HookMethod;
import com.ralretra.core.plugin.hook.HookRequest;
import com.ralretra.core.plugin.hook.HookResponse;
import com.ralretra.core.plugin.hook.PostCallHookJob;
import com.ralretra.core.plugin.hook.PreCallHookHandler;
import com.ralretra.core.plugin.provider.ContentProvider;
import com.ralretra.core.plugin.security.RalreTraSecurityException;
import com.ralretra.core.plugin.security.SecurityFilter;
import com.ralretra.core.repository.RepositoryReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * The {@link ClientFacade} of the engine. Every call runs the pre-call hooks of its {@link HookMethod}
 * on its arguments, works with the arguments as the hooks left them, and hands the result to the
 * post-call hooks. Contents and results pass the security filter of their provider with the tenantId as
 * user id. Arguments are read as the {@link HookMethod} names them where the declaration names them
 * otherwise. The engine serves one tenant and stores no tokens: tenantId is the user id the security
 * filters get, and tokens are only handed to the hooks.
 */
@SuppressWarnings("unchecked")
public class ClientFacadeImpl implements ClientFacade {

	private static final Logger LOGGER = Logger.getLogger(ClientFacadeImpl.class);

	/** The work of one call on the arguments as the pre-call hooks left them. */
	private interface Work<T> {
		T run(Object[] arguments) throws RalreTraException;
	}

	/** One of the filter methods of a {@link SecurityFilter}. */
	private interface Filter<T> {
		Collection<T> apply(SecurityFilter filter, String userId, String providerName, Collection<T> items)
				throws RalreTraSecurityException;
	}

	/** Sorts results by descending weight. */
	private static final Comparator<Result> RESULT_WEIGHT = Comparator.<Result>comparingDouble(Result::getWeight).reversed();

	public Collection<String> getActions(String tenantId, String tokens, long contentId) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_ACTIONS, a -> {
			Content content = storedContent((String) a[0], (Long) a[2]);
			return provider(content).getActions(content);
		}, tenantId, tokens, contentId);
	}

	public Collection<String> getAllAttributeNames(String tenantId, String tokens) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_ALL_ATTRIBUTE_NAMES, a -> reader().getAllAttributeNames(), tenantId,
				tokens);
	}

	/**
	 * The names of the attributes of the contents the query finds.
	 */
	public Collection<String> getAttributeNames(String tenantId, String tokens, String query)
			throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_ATTRIBUTE_NAMES_BY_QUERY, a -> attributeNames(hits((String) a[2])),
				tenantId, tokens, query);
	}

	/**
	 * The names of the attributes of the contents that the query finds among the contents of the
	 * context query.
	 */
	public Collection<String> getAttributeNames(String tenantId, String tokens, String queryForContext,
			String query) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_ATTRIBUTE_NAMES_BY_QUERY_FOR_CONTEXT_AND_QUERY,
				a -> attributeNames(within(hits((String) a[3]), hits((String) a[2]))), tenantId, tokens,
				queryForContext, query);
	}

	/**
	 * The values of the attribute {@code attributeName} in the contents the query finds.
	 */
	public Collection<String> getAttributeValues(String tenantId, String tokens, String query,
			String attributeName) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_ATTRIBUTE_VALUES_BY_QUERY,
				a -> index().getFieldValues((String) a[2], hits((String) a[3])), tenantId, tokens, attributeName,
				query);
	}

	/**
	 * The values of the attribute {@code attributeName} in the contents that the query finds among the
	 * contents of the context query.
	 */
	public Collection<String> getAttributeValues(String tenantId, String tokens, String queryForContext,
			String attributeName, String query) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_ATTRIBUTE_VALUES_BY_QUERY_FOR_CONTEXT_AND_QUERY,
				a -> index().getFieldValues((String) a[2], within(hits((String) a[4]), hits((String) a[3]))),
				tenantId, tokens, attributeName, queryForContext, query);
	}

	public Collection<String> getAttributeValues(String tenantId, String tokens, String attributeName)
			throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_ATTRIBUTE_VALUES, a -> index().getFieldValues((String) a[2],
				reader().getContentsContainingAttribute((String) a[2])), tenantId, tokens, attributeName);
	}

	public byte[] getBinaryDataForContent(String tenantId, String tokens, long contentId) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_BINARY_DATA_FOR_CONTENT_BY_CONTENT_ID, a -> {
			Content content = storedContent((String) a[0], (Long) a[2]);
			return provider(content).getBinaryData(content);
		}, tenantId, tokens, contentId);
	}

	/**
	 * The most specific subcategories of the given categories.
	 */
	public Collection<Concept> getCategories(String tenantId, String tokens, Collection<String> parentCategories)
			throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_CATEGORIES,
				a -> reader().getSubCategories((Collection<String>) a[2]), tenantId, tokens, parentCategories);
	}

	public Collection<Concept> getConcepts(String tenantId, String tokens, Collection<Result> results)
			throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_CONCEPTS_BY_RESULTS, a -> {
			Set<Concept> concepts = new LinkedHashSet<Concept>();
			for (Result result : (Collection<Result>) a[2]) {
				concepts.addAll(reader().getConcepts(result.getContentId()));
			}
			return concepts;
		}, tenantId, tokens, results);
	}

	public Collection<Concept> getConcepts(String tenantId, String tokens, long contentId) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_CONCEPTS_BY_CONTENT_ID, a -> reader().getConcepts((Long) a[2]),
				tenantId, tokens, contentId);
	}

	/**
	 * The content, or null when no content has this id; a content its provider's security filter does not
	 * let the tenant read is refused.
	 */
	public Content getContent(String tenantId, String tokens, long id) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_CONTENT_BY_CONTENT_ID,
				a -> readable((String) a[0], reader().getContent((Long) a[2])), tenantId, tokens, id);
	}

	/**
	 * The content with the given attributes, and its full text when {@code includeFulltext} is true; null and refusal as {@link #getContent(String, String, long)}.
	 */
	public Content getContent(String tenantId, String tokens, long id, Collection<String> attributeNames,
			boolean includeFulltext) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_CONTENT_BY_CONTENT_ID_WITH_VISUAL_ATTRIBUTES_AND_FULLTEXT,
				a -> readable((String) a[0], content((Long) a[2], (Collection<String>) a[3], (Boolean) a[4])),
				tenantId, tokens, id, attributeNames, includeFulltext);
	}

	/**
	 * The stored contents of the results, in their order, as {@link #getContent(String, String, long,
	 * Collection, boolean)} reads them; contents the tenant may not read are left out.
	 */
	public Collection<Content> getContentList(String tenantId, String tokens, Collection<Result> results,
			Collection<String> attributeNames, boolean includeFulltext) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_CONTENT_LIST, a -> {
			List<Content> contents = new ArrayList<Content>();
			for (Result result : (Collection<Result>) a[2]) {
				Content content = content(result.getContentId(), (Collection<String>) a[3], (Boolean) a[4]);
				if (content != null) {
					contents.add(content);
				}
			}
			return readable((String) a[0], contents, Content::getProvider, SecurityFilter::filterReadableContent);
		}, tenantId, tokens, results, attributeNames, includeFulltext);
	}

	/**
	 * The concepts related to each of the named concepts when {@code isIntersection} is true, else those
	 * related to any of them.
	 */
	public Collection<Concept> getRelatedConcepts(String tenantId, String tokens, Collection<String> conceptNames,
			boolean isIntersection) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_RELATED_CONCEPTS_FOR_CONCEPT_NAMES, a -> {
			Map<String, Concept> related = null;
			for (String name : (Collection<String>) a[2]) {
				Map<String, Concept> ofName = new LinkedHashMap<String, Concept>();
				for (Concept concept : relatedConcepts(name)) {
					ofName.put(concept.getName(), concept);
				}
				if (related == null) {
					related = ofName;
				} else if ((Boolean) a[3]) {
					related.keySet().retainAll(ofName.keySet());
				} else {
					ofName.forEach(related::putIfAbsent);
				}
			}
			return related == null ? new ArrayList<Concept>() : new ArrayList<Concept>(related.values());
		}, tenantId, tokens, conceptNames, isIntersection);
	}

	/**
	 * The concepts related to the concept of this name; none for an unknown name.
	 */
	public Collection<Concept> getRelatedConcepts(String tenantId, String tokens, String conceptName)
			throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_RELATED_CONCEPTS_FOR_WORD, a -> relatedConcepts((String) a[2]),
				tenantId, tokens, conceptName);
	}

	public Collection<Result> getRelatedContents(String tenantId, String tokens, long contentId,
			double minimalWeight, int maximum) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_RELATED_CONTENTS_FOR_CONTEXT_CONTENT_ID,
				a -> relatedContents((String) a[0], (Long) a[2], null, (Double) a[3], (Integer) a[4], null),
				tenantId, tokens, contentId, minimalWeight, maximum);
	}

	public Collection<Result> getRelatedContents(String tenantId, String tokens, long contentId,
			double minimalWeight, int maximum, RelationEqualizer equalizer) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_RELATED_CONTENTS_FOR_CONTEXT_CONTENT_ID_WITH_RELATION_EQUALIZER,
				a -> relatedContents((String) a[0], (Long) a[2], null, (Double) a[3], (Integer) a[4],
						(RelationEqualizer) a[5]), tenantId, tokens, contentId, minimalWeight, maximum, equalizer);
	}

	/**
	 * The related contents among the hits of the query.
	 */
	public Collection<Result> getRelatedContents(String tenantId, String tokens, long contentId,
			String query, double minimalWeight, int maximum) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_RELATED_CONTENTS_FOR_CONTEXT_CONTENT_ID_BY_QUERY,
				a -> relatedContents((String) a[0], (Long) a[2], (String) a[3], (Double) a[4], (Integer) a[5], null),
				tenantId, tokens, contentId, query, minimalWeight, maximum);
	}

	/**
	 * The related contents among the hits of the query, weighted with the equalizer.
	 */
	public Collection<Result> getRelatedContents(String tenantId, String tokens, long contentId,
			String query, double minimalWeight, int maximum, RelationEqualizer equalizer)
			throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_RELATED_CONTENTS_FOR_CONTEXT_CONTENT_ID_BY_QUERY_WITH_RELATION_EQUALIZER,
				a -> relatedContents((String) a[0], (Long) a[2], (String) a[3], (Double) a[4], (Integer) a[5],
						(RelationEqualizer) a[6]), tenantId, tokens, contentId, query, minimalWeight, maximum,
				equalizer);
	}

	public Relation getRelation(String tenantId, String tokens, long sourceId, long targetId)
			throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_RELATION, a -> reader().getRelation((Long) a[2], (Long) a[3]),
				tenantId, tokens, sourceId, targetId);
	}

	/**
	 * The relations between the contents of the subject query and those of the object query by the
	 * predicate (any when empty), of at least the minimal weight, the heaviest first.
	 */
	public Collection<Relation> getRelations(String tenantId, String tokens, String subjectQuery, String predicate,
			String objectQuery, double minimalWeight, int maximum) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_RELATIONS, a -> reader()
				.getReasoningLightRelations((String) a[2], (String) a[3], (String) a[4]).stream()
				.filter(relation -> relation.getWeight() >= (Double) a[5])
				.sorted(Comparator.<Relation>comparingDouble(Relation::getWeight).reversed()).limit((Integer) a[6])
				.collect(Collectors.toList()), tenantId, tokens, subjectQuery, predicate, objectQuery, minimalWeight,
				maximum);
	}

	/**
	 * The statements between the contents of the subject query and those of the object query by the
	 * predicate (any when empty), of at least the minimal weight, the heaviest first.
	 */
	public Collection<Statement> getStatements(String tenantId, String tokens, String subjectQuery, String predicate,
			String objectQuery, double minimalWeight, int maximum) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_GET_STATEMENTS, a -> reader()
				.getReasoningLightStatements((String) a[2], (String) a[3], (String) a[4], (Double) a[5]).stream()
				.sorted(Comparator.<Statement>comparingDouble(Statement::getWeight).reversed()).limit((Integer) a[6])
				.collect(Collectors.toList()), tenantId, tokens, subjectQuery, predicate, objectQuery, minimalWeight,
				maximum);
	}

	/**
	 * Hands the action to the content's provider when its security filter lets the tenant execute it.
	 */
	public void performAction(String tenantId, String tokens, String action, Collection<Parameter> parameters,
			Content content) throws RalreTraException {
		call(HookMethod.CLIENT_FACADE_PERFORM_ACTION, a -> {
			Content target = (Content) a[4];
			SecurityFilter filter = securityFilter(target.getProvider());
			if (filter != null
					&& !filter.canExecuteAction((String) a[0], target.getProvider(), (String) a[2], target.getContentId())) {
				throw new RalreTraSecurityException(String.format("%s may not execute %s on content %s", a[0], a[2],
						target.getContentId()));
			}
			provider(target).performAction((String) a[2], (Collection<Parameter>) a[3], target);
			return null;
		}, tenantId, tokens, action, parameters, content);
	}

	/**
	 * The hits of the query, the best first. Nothing stored tells topics apart, so {@code onlyTopics} (the
	 * {@code useSmartRanking} of the hook) changes nothing.
	 */
	public Collection<Result> search(String tenantId, String tokens, String query, int maximum, boolean onlyTopics)
			throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_SEARCH,
				a -> readableResults((String) a[0], index().search((String) a[2], (Integer) a[3])), tenantId, tokens,
				query, maximum, onlyTopics);
	}

	/**
	 * The hits of the query related to the contents the query {@code queryForContext} finds, the best
	 * first.
	 */
	public Collection<Result> search(String tenantId, String tokens, String query, int maximum,
			String queryForContext) throws RalreTraException {
		return call(HookMethod.CLIENT_FACADE_SEARCH_RELATED_CONTENTS, a -> {
			Collection<Result> hits = index().search((String) a[2], Integer.MAX_VALUE);
			Set<Long> related = new HashSet<Long>(reader().getContentRelatedToContext(ids(hits), hits((String) a[4])));
			return readableResults((String) a[0], hits.stream().filter(hit -> related.contains(hit.getContentId()))
					.collect(Collectors.toList())).stream().limit((Integer) a[3]).collect(Collectors.toList());
		}, tenantId, tokens, query, maximum, queryForContext);
	}

	/**
	 * Stores a custom statement from the subject to the object content.
	 */
	public void addOrUpdateStatement(String tenantId, String tokens, long subjectId, String predicate, long objectId,
			double weight) throws RalreTraException {
		call(HookMethod.CLIENT_FACADE_ADD_OR_UPDATE_STATEMENT, a -> {
			Statement statement = new Statement((Long) a[2], (String) a[3], (Long) a[4], (Double) a[5]);
			statement.setCustomStatement(true);
			ServiceLocatorFactory.getServiceLocator().getRepositoryWriter().addOrUpdateStatement(statement);
			return null;
		}, tenantId, tokens, subjectId, predicate, objectId, weight);
	}

	/**
	 * Removes the custom statements from the subject to the object content by the predicate (any
	 * predicate when it is null or empty).
	 */
	public void removeStatement(String tenantId, String tokens, long subjectId, String predicate, long objectId)
			throws RalreTraException {
		call(HookMethod.CLIENT_FACADE_REMOVE_STATEMENT, a -> {
			List<Statement> custom = reader().getStatements((Long) a[2], (String) a[3], (Long) a[4],
					-Double.MAX_VALUE, -1).stream().filter(Statement::isCustomStatement).collect(Collectors.toList());
			ServiceLocatorFactory.getServiceLocator().getRepositoryWriter().deleteStatements(custom);
			return null;
		}, tenantId, tokens, subjectId, predicate, objectId);
	}

	/**
	 * Runs the pre-call hooks on the arguments, the work on the arguments they leave, and hands the
	 * result to the post-call hooks.
	 */
	private <T> T call(HookMethod method, Work<T> work, Object... arguments) throws RalreTraException {
		PreCallHookHandler handler = new PreCallHookHandler(method, arguments);
		handler.execute();
		HookRequest request = handler.getHookRequest();
		Object[] current = new Object[method.getParameterCount()];
		for (int i = 0; i < current.length; i++) {
			current[i] = request.getParameter(i);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(method + "(" + request + ")");
		}
		T result = work.run(current);
		ServiceLocatorFactory.getServiceLocator().getPostCallHookStarter()
				.execute(new PostCallHookJob(new HookResponse(result, request)));
		return result;
	}

	private static RepositoryReader reader() {
		return ServiceLocatorFactory.getServiceLocator().getRepositoryReader();
	}

	private static LuceneIndexReader index() {
		return ServiceLocatorFactory.getServiceLocator().getIndexReader();
	}

	private static SecurityFilter securityFilter(String providerName) {
		return ServiceLocatorFactory.getServiceLocator().getPluginManager()
				.getSecurityFilterByContentProviderName(providerName);
	}

	/** The content with the attributes, and its full text if asked, as AbstractPlugin reads it. */
	private static Content content(long contentId, Collection<String> attributes, boolean fulltext)
			throws RalreTraException {
		ServiceLocator locator = ServiceLocatorFactory.getServiceLocator();
		Content content = locator.getRepositoryReader().getContent(contentId, attributes);
		if (content != null && fulltext) {
			content.setFulltext(locator.getIndexReader().getContentText(contentId));
		}
		return content;
	}

	/** The content, refused when its provider's security filter does not let the user read it. */
	private static Content readable(String userId, Content content) throws RalreTraException {
		if (content != null) {
			SecurityFilter filter = securityFilter(content.getProvider());
			if (filter != null && !filter.canRead(userId, content.getProvider(), content.getContentId())) {
				throw new RalreTraSecurityException(String.format("%s may not read content %s", userId,
						content.getContentId()));
			}
		}
		return content;
	}

	/** The stored content with this id, which the user may read. */
	private static Content storedContent(String userId, long contentId) throws RalreTraException {
		Content content = readable(userId, reader().getContent(contentId));
		if (content == null) {
			throw new RalreTraException("No content with id " + contentId, RalreTraException.SEVERITY_ERROR);
		}
		return content;
	}

	private static ContentProvider provider(Content content) throws RalreTraException {
		ContentProvider provider = ServiceLocatorFactory.getServiceLocator().getPluginManager()
				.getContentProvider(content.getProvider());
		if (provider == null) {
			throw new RalreTraException("No content provider " + content.getProvider(), RalreTraException.SEVERITY_ERROR);
		}
		return provider;
	}

	/**
	 * The items each provider's security filter lets the user read, in their order; a provider without a
	 * filter, or whose filter answers null, keeps its items.
	 */
	private static <T> List<T> readable(String userId, Collection<T> items, Function<T, String> providerOf,
			Filter<T> filter) throws RalreTraException {
		Map<String, List<T>> byProvider = new LinkedHashMap<String, List<T>>();
		for (T item : items) {
			byProvider.computeIfAbsent(providerOf.apply(item), provider -> new ArrayList<T>()).add(item);
		}
		Set<T> kept = new HashSet<T>();
		for (Map.Entry<String, List<T>> entry : byProvider.entrySet()) {
			SecurityFilter securityFilter = securityFilter(entry.getKey());
			Collection<T> filtered = securityFilter == null ? null
					: filter.apply(securityFilter, userId, entry.getKey(), entry.getValue());
			kept.addAll(filtered == null ? entry.getValue() : filtered);
		}
		return items.stream().filter(kept::contains).collect(Collectors.toList());
	}

	private static List<Result> readableResults(String userId, Collection<Result> results) throws RalreTraException {
		return readable(userId, results, Result::getProvider, SecurityFilter::filterReadableResult);
	}

	/** The related contents of a content, among the hits of the query if one is given, the heaviest first. */
	private static Collection<Result> relatedContents(String userId, long contentId, String query, double minWeight,
			int maximum, RelationEqualizer equalizer) throws RalreTraException {
		Collection<Result> related = equalizer == null ? reader().getRelatedContent(contentId, minWeight)
				: reader().getRelatedContent(contentId, minWeight, equalizer);
		Set<Long> among = query == null ? null : new HashSet<Long>(hits(query));
		List<Result> ranked = related.stream().filter(result -> among == null || among.contains(result.getContentId()))
				.sorted(RESULT_WEIGHT).collect(Collectors.toList());
		return readableResults(userId, ranked).stream().limit(maximum).collect(Collectors.toList());
	}

	private static Collection<Concept> relatedConcepts(String conceptName) throws RalreTraException {
		Concept concept = reader().getConcept(conceptName);
		return concept == null ? new ArrayList<Concept>() : reader().getRelatedConceptsByConcept(concept);
	}

	/** The attribute names of the contents, without the content fields of the index. */
	private static Collection<String> attributeNames(Collection<Long> contentIds) throws RalreTraException {
		Collection<String> names = new LinkedHashSet<String>(index().getFieldNames(contentIds));
		names.removeAll(Attribute.RESERVED_NAMES_LIST);
		return names;
	}

	/** The ids of the contents the query finds. */
	private static List<Long> hits(String query) throws RalreTraException {
		return ids(index().search(query, Integer.MAX_VALUE));
	}

	private static List<Long> ids(Collection<? extends Result> results) {
		return results.stream().map(Result::getContentId).collect(Collectors.toList());
	}

	/** The ids that are also among the context ids. */
	private static List<Long> within(List<Long> ids, List<Long> contextIds) {
		Set<Long> context = new HashSet<Long>(contextIds);
		return ids.stream().filter(context::contains).collect(Collectors.toList());
	}
}
