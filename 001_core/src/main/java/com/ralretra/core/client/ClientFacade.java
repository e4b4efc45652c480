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
	 * @param attributeGroup
	 *            A specific attribute group to return names from.
	 * @return The collection of attributes for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeNames(String tenantId, String tokens,
			String attributeGroup) throws RalreTraException;

	/**
	 * Returns a collection of attribute names for the given parameters.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param attributeGroup
	 *            A specific attribute group to return names from.
	 * @param attributeName
	 *            A specific attribute name defining the subset.
	 * @return The collection of attributes for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeNames(String tenantId, String tokens,
			String attributeGroup, String attributeName) throws RalreTraException;

	/**
	 * Returns a collection of attribute values for the given parameters.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param attributeGroup
	 *            A specific attribute group to return values from.
	 * @param attributeName
	 *            The name of the attribute to return values from.
	 * @return The collection of attribute values for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeValues(String tenantId,
			String tokens, String attributeGroup, String attributeName)
			throws RalreTraException;

	/**
	 * Returns a collection of attribute values for a given attribute within
	 * a specific group.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param attributeGroup
	 *            A specific attribute group to return values from.
	 * @param attributeName
	 *            The name of the attribute to return values from.
	 * @param valueFilter
	 *            The filter for the values.
	 * @return The collection of attribute values for the given context.
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeValues(String tenantId,
			String tokens, String attributeGroup, String attributeName,
			String valueFilter) throws RalreTraException;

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
	 * Get the categories for the concepts with the given concept ids.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param conceptIds
	 *            The concept identifiers.
	 * @return The collection of categories.
	 * @throws RalreTraException
	 */
	public Collection<Concept> getCategories(String tenantId, String tokens,
			Collection<String> conceptIds)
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
	 * @param includeBinary
	 *            If {@code true}, binary data is to be retrieved.
	 * @return The content for the given identifier.
	 * @throws RalreTraException
	 */
	public Content getContent(String tenantId, String tokens, long id,
			Collection<String> attributeNames, boolean includeBinary)
			throws RalreTraException;

	/**
	 * Return the content list. The attribute filter and the binary inclusion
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
	 * @param includeBinary
	 *            If {@code true}, binary data is to be retrieved.
	 * @return The collection of contents.
	 * @throws RalreTraException
	 */
	public Collection<Content> getContentList(String tenantId, String tokens,
			Collection<Result> results, Collection<String> attributeNames,
			boolean includeBinary) throws RalreTraException;

	/**
	 * Get the concepts related to the concepts with the given ids.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param conceptIds
	 *            The concept identifiers.
	 * @param moreGeneral
	 *            Whether more general concepts are requested.
	 * @return The related concepts.
	 * @throws RalreTraException
	 */
	public Collection<Concept> getRelatedConcepts(String tenantId,
			String tokens, Collection<String> conceptIds,
			boolean moreGeneral) throws RalreTraException;

	/**
	 * Get the related concepts to the concept with the given concept id, e.g.
	 * categories.
	 * 
	 * @param tenantId
	 *            The identifier of the tenant.
	 * @param tokens
	 *            The tokens of the caller.
	 * @param conceptId
	 *            The concept identifier.
	 * @return The related concepts.
	 * @throws RalreTraException
	 */
	public Collection<Concept> getRelatedConcepts(String tenantId,
			String tokens, String conceptId) throws RalreTraException;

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
	 * @param relationType
	 *            The relation type to filter.
	 * @param minimalWeight
	 *            The minimal weight to consider.
	 * @param maximum
	 *            The maximum number of entries.
	 * @return The set of results.
	 * @throws RalreTraException
	 */
	public Collection<Result> getRelatedContents(String tenantId,
			String tokens, long contentId, String relationType,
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
	 * @param relationType
	 *            The relation type to filter.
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
			String tokens, long contentId, String relationType,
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
	 * The first parameter is named clientId, while the other methods of this interface name it
	 * tenantId. Filters relations by source type, target type and concept type, keeps those of at
	 * least minimalWeight, and returns at most maximum entries.
	 */
	public Collection<Relation> getRelations(String clientId, String tokens,
			String sourceType, String targetType, String conceptType,
			double minimalWeight, int maximum) throws RalreTraException;

	/**
	 * Returns statements for the concept pair concept_A and concept_V, filtered by concept type.
	 * minimalWeightA and maximumA bound the weight and the number of entries, as in the other
	 * query methods.
	 */
	public Collection<Statement> getStatements(String tenantId, String tokens,
			String concept_A, String concept_V, String conceptType,
			double minimalWeightA, int maximumA) throws RalreTraException;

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
	 * @param parameterName
	 *            The parameter name to use.
	 * @return The set of results.
	 * @throws RalreTraException
	 */
	public Collection<Result> search(String tenantId, String tokens,
			String query, int maximum, String parameterName)
			throws RalreTraException;
	
	/**
	 * Adds or updates a statement that links a subject content to an object content through a
	 * predicate, with the given trust value. The caller credential is a single token here, named
	 * token rather than tokens.
	 */
	public void addOrUpdateStatement(String tenantId,
			String token, long subjectId, String predicate, long objectId, double trust) throws RalreTraException;
	
	/**
	 * Removes a statement, selected by subject id, subject type and object id. No predicate is
	 * taken, so the predicate plays no part in selecting the statement.
	 */
	public void removeStatement(String tenantId, String token, long subjectId, String subjectType, long objectId) throws RalreTraException;

}
