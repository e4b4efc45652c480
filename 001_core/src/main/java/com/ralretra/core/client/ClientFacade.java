package com.ralretra.core.client;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Parameter;
import com.ralretra.core.model.Relation;
import com.ralretra.core.model.RelationEqualizer;
import com.ralretra.core.model.Result;
import com.ralretra.core.model.Statement;

import java.util.Collection;

/**
 * This is the client facade for RalreTra-403. The RalreTra-403 client is usually an application or a
 * server, which performs the calls to the facades.
 */
public interface ClientFacade {

	/**
	 * Returns the actions available on this content element.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param contentId
	 *            The identifier of the content element.
	 * @return The collection of actions for the given content element.
	 * @throws RalreTraException
	 */
	public Collection<String> getActions(String tenantId, String tokens,
			long contentId) throws RalreTraException;
	
	/**
	 * Returns a collection of all attribute names available for the given
	 * parameters.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @return The collection of attributes for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAllAttributeNames(String tenantId,
			String tokens) throws RalreTraException;

	/**
	 * Returns a collection of all attribute names for the given parameters.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param query
	 *            The query that finds the contents to return names from.
	 * @return The collection of attributes for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeNames(String tenantId, String tokens,
			String query) throws RalreTraException;

	/**
	 * Returns a collection of attribute names for the given parameters.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param queryForContext
	 *            The query that finds the contents of the context.
	 * @param query
	 *            The query defining the subset.
	 * @return The collection of attributes for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeNames(String tenantId, String tokens,
			String queryForContext, String query) throws RalreTraException;

	/**
	 * Returns a collection of attribute values for the given parameters.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param query
	 *            The query that finds the contents to return values from.
	 * @param attributeName
	 *            The name of the attribute to return values from.
	 * @return The collection of attribute values for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeValues(String tenantId,
			String tokens, String query, String attributeName)
			throws RalreTraException;

	/**
	 * Returns a collection of attribute values for a given attribute within
	 * a specific group.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param queryForContext
	 *            The query that finds the contents of the context.
	 * @param attributeName
	 *            The name of the attribute to return values from.
	 * @param query
	 *            The query that finds the contents within the context.
	 * @return The collection of attribute values for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeValues(String tenantId,
			String tokens, String queryForContext, String attributeName,
			String query) throws RalreTraException;

	/**
	 * Returns all attribute values for a content elements' attribute.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param attributeName
	 *            The name of the attribute.
	 * 
	 * @return The collection of values stored for this attribute.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeValues(String tenantId,
			String tokens, String attributeName) throws RalreTraException;

	/**
	 * Get the binary data of a content element.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param contentId
	 *            The content identifier.
	 * @return The binary data.
	 * @throws RalreTraException
	 */
	public byte[] getBinaryDataForContent(String tenantId, String tokens,
			long contentId) throws RalreTraException;

	/**
	 * Get the categories below the given parent categories.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param parentCategories
	 *            The names of the parent categories.
	 * @return The collection of categories.
	 * @throws RalreTraException
	 */
	public Collection<Concept> getCategories(String tenantId, String tokens,
			Collection<String> parentCategories)
			throws RalreTraException;

	/**
	 * Get the concepts for a collection of contents.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param results
	 *            The contents for which concepts are to be returned.
	 * @return The collection of concepts found for the contents.
	 * @throws RalreTraException
	 */
	public Collection<Concept> getConcepts(String tenantId, String tokens,
			Collection<Result> results)
													 throws RalreTraException;

	/**
	 * Get the concepts connected with the content with the given id.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param contentId
	 *            The content identifier.
	 * @return The concepts connected with the content.
	 * @throws RalreTraException
	 */
	public Collection<Concept> getConcepts(String tenantId, String tokens,
			long contentId) throws RalreTraException;

	/**
	 * Get the content with the given content identifier.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param id
	 *            The content identifier.
	 * @return The content for the given identifier.
	 * @throws RalreTraException
	 */
	public Content getContent(String tenantId, String tokens, long id)
			throws RalreTraException;

	/**
	 * Get the content with the given content identifier. The parameters define
	 * which kind of additional information is to be loaded.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param id
	 *            The content identifier.
	 * @param attributeNames
	 *            The attributes to filter.
	 * @param includeFulltext
	 *            If {@code true}, the full text is to be retrieved.
	 * @return The content for the given identifier.
	 * @throws RalreTraException
	 */
	public Content getContent(String tenantId, String tokens, long id,
			Collection<String> attributeNames, boolean includeFulltext)
			throws RalreTraException;

	/**
	 * Return the content list. The attribute filter and the full text inclusion
	 * switch can be used to control the additional information to retrieve.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param results
	 *            The search results.
	 * @param attributeNames
	 *            The attributes to filter.
	 * @param includeFulltext
	 *            If {@code true}, the full text is to be retrieved.
	 * @return The collection of contents.
	 * @throws RalreTraException
	 */
	public Collection<Content> getContentList(String tenantId, String tokens,
			Collection<Result> results, Collection<String> attributeNames,
			boolean includeFulltext) throws RalreTraException;

	/**
	 * Get the concepts related to the concepts with the given names.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param conceptNames
	 *            The concept names.
	 * @param isIntersection
	 *            Whether only the concepts related to all of them are requested.
	 * @return The related concepts.
	 * @throws RalreTraException
	 */
	public Collection<Concept> getRelatedConcepts(String tenantId,
			String tokens, Collection<String> conceptNames,
			boolean isIntersection) throws RalreTraException;

	/**
	 * Get the related concepts to the concept with the given concept name, e.g.
	 * categories.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param conceptName
	 *            The concept name.
	 * @return The related concepts.
	 * @throws RalreTraException
	 */
	public Collection<Concept> getRelatedConcepts(String tenantId,
			String tokens, String conceptName) throws RalreTraException;

	/**
	 * Get the related contents for a given content.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param contentId
	 *            The content identifier to get related elements for.
	 * @param minimalWeight
	 *            The minimal weight to consider.
	 * @param maximum
	 *            The maximum number of entries.
	 * @return The set of results.
	 * @throws RalreTraException
	 */
	public Collection<Result> getRelatedContents(String tenantId,
			String tokens, long contentId, double minimalWeight, int maximum)
			throws RalreTraException;

	/**
	 * Get the related contents for a given content.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param contentId
	 *            The content identifier to get related elements for.
	 * @param minimalWeight
	 *            The minimal weight to consider.
	 * @param maximum
	 *            The maximum number of entries.
	 * @param equalizer
	 *            An relation equalizer.
	 * @return The set of results.
	 * @throws RalreTraException
	 */
	public Collection<Result> getRelatedContents(String tenantId,
			String tokens, long contentId, double minimalWeight, int maximum,
			RelationEqualizer equalizer) throws RalreTraException;

	/**
	 * Get the related contents for a given content.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param contentId
	 *            The content identifier to get related elements for.
	 * @param query
	 *            The query that finds the contents to keep.
	 * @param minimalWeight
	 *            The minimal weight to consider.
	 * @param maximum
	 *            The maximum number of entries.
	 * @return The set of results.
	 * @throws RalreTraException
	 */
	public Collection<Result> getRelatedContents(String tenantId,
			String tokens, long contentId, String query,
			double minimalWeight, int maximum) throws RalreTraException;

	/**
	 * Returns related content analyzer results for a given content entry.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param contentId
	 *            The content identifier to get related elements for.
	 * @param query
	 *            The query that finds the contents to keep.
	 * @param minimalWeight
	 *            The minimal weight to consider.
	 * @param maximum
	 *            The maximum number of entries.
	 * @param equalizer
	 *            An relation equalizer.
	 * @return The set of results.
	 * @throws RalreTraException
	 */
	public Collection<Result> getRelatedContents(String tenantId,
			String tokens, long contentId, String query,
			double minimalWeight, int maximum, RelationEqualizer equalizer)
			throws RalreTraException;

	/**
	 * Get the relation between two contents.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param sourceId
	 *            The source content identifier.
	 * @param targetId
	 *            The target content identifier.
	 * @return The relation.
	 * @throws RalreTraException
	 */
	public Relation getRelation(String tenantId, String tokens, long sourceId,
			long targetId) throws RalreTraException;

	/**
	 * Filters relations by subject query, predicate and object query, keeps those of at least
	 * minimalWeight, and returns at most maximum entries.
	 */
	public Collection<Relation> getRelations(String tenantId, String tokens,
			String subjectQuery, String predicate, String objectQuery,
			double minimalWeight, int maximum) throws RalreTraException;

	/**
	 * Returns statements between the contents of the subject query and those of the object query
	 * by the predicate. minimalWeight and maximum bound the weight and the number of entries, as
	 * in the other query methods.
	 */
	public Collection<Statement> getStatements(String tenantId, String tokens,
			String subjectQuery, String predicate, String objectQuery,
			double minimalWeight, int maximum) throws RalreTraException;

	/**
	 * Executes the given action on the given content.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param action
	 *            The name of the action.
	 * @param parameters
	 *            The set of paramaters.
	 * @param content
	 *            The content.
	 * @throws RalreTraException
	 */
	public void performAction(String tenantId, String tokens, String action,
			Collection<Parameter> parameters, Content content)
			throws RalreTraException;

	/**
	 * Executes a search request and returns the result.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param query
	 *            The query string.
	 * @param maximum
	 *            The maximum number of entries.
	 * @param onlyTopics
	 *            Whether only topics are searched.
	 * 
	 * @return The set of results.
	 * @throws RalreTraException
	 */
	public Collection<Result> search(String tenantId, String tokens,
			String query, int maximum, boolean onlyTopics)
			throws RalreTraException;

	/**
	 * Executes a search request and returns the result.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param query
	 *            The query string.
	 * @param maximum
	 *            The maximum number of entries.
	 * @param queryForContext
	 *            The query that finds the contents of the context.
	 * @return The set of results.
	 * @throws RalreTraException
	 */
	public Collection<Result> search(String tenantId, String tokens,
			String query, int maximum, String queryForContext)
			throws RalreTraException;
	
	/**
	 * Adds or updates a statement that links a subject content to an object content through a
	 * predicate, with the given weight.
	 */
	public void addOrUpdateStatement(String tenantId,
			String tokens, long subjectId, String predicate, long objectId, double weight) throws RalreTraException;
	
	/**
	 * Removes a statement, selected by subject id, predicate and object id.
	 */
	public void removeStatement(String tenantId, String tokens, long subjectId, String predicate, long objectId) throws RalreTraException;

}
