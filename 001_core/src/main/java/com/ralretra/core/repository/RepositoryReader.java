package com.ralretra.core.repository;

import com.ralretra.core.exception.RalreTraException;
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

import java.util.Collection;
import java.util.Set;

/**
 * <p>
 * This interface defines an API for reading repository data (contents, attributes, concepts, cooccurrences).
 * </p>
 */
public interface RepositoryReader {

	/*
	 * Concepts
	 */

	public Concept getConcept(String name) throws RalreTraException;

	/**
	 * Looks a concept up by numeric id; the overload above looks it up by name.
	 */
	public Concept getConcept(long conceptId) throws RalreTraException;

	/**
	 * Retrieves all concepts (concept ids) that appear with the specified concept. The related concepts are needed for
	 * the initialization of a search (to get contents with related concepts).
	 * 
	 * @param conceptId concept (associated with a document) for which all related concepts are to be retrieved
	 * @return all concepts related to the given concept
	 */
	public Collection<Concept> getRelatedConcepts(long conceptId) throws RalreTraException;

	/**
	 * Retrieves all concepts that appear with the specified concept. The related concepts are needed for the
	 * initialization of a search (to get contents with related concepts).
	 * 
	 * @param concept concept (associated with a document) for which all related concepts are to be retrieved
	 * @return all concepts related to the given concept
	 */
	public Collection<Concept> getRelatedConceptsByConcept(Concept concept) throws RalreTraException;

	/**
	 * Retrieves all concepts that appear with the specified concepts. The related concepts are needed for the
	 * initialization of a search (to get contents with related concepts).
	 * 
	 * @param concepts concepts (associated with an object) for which all related concepts are to be retrieved
	 * @return all concepts related to the given concept
	 */
	public Collection<Concept> getRelatedConceptsByConcepts(Collection<Concept> concepts) throws RalreTraException;

	/**
	 * Gets all concepts associated with the given content.
	 * 
	 * @param contentId content for which concepts are to be retrieved
	 * @return all concepts associated with the given content
	 */
	public Collection<Concept> getConcepts(long contentId) throws RalreTraException;

	/**
	 * Retrieves a content concept tuple for the given content and concept ids, if such a tuple exists.
	 * 
	 * @param contentId content for which the tuple is to be retrieved
	 * @param conceptId concept for which the tuple is to be retrieved
	 * @return the content concept tuple if it exists; otherwise null is returned
	 */
	public ContentConceptTuple getContentConceptTuple(long contentId, long conceptId) throws RalreTraException;

	/**
	 * Retrieves a content cooccurrence tuple for the given content and concept ids, if such a tuple exists.
	 * 
	 * @param contentId content for which the tuple is to be retrieved
	 * @param conceptId1 first concept for which the tuple is to be retrieved
	 * @param conceptId2 second concept for which the tuple is to be retrieved
	 * @return the content cooccurrence tuple if it exists; otherwise null is returned
	 */
	public ContentCooccurrenceTuple getContentCooccurrenceTuple(long contentId, long conceptId1, long conceptId2)
			throws RalreTraException;

	/**
	 * Returns all content concept tuples for a content.
	 * 
	 * @param contentId content for which content concept tuples are to be returned
	 * @return all content concept tuples for a content
	 */
	public Collection<ContentConceptTuple> getContentConceptTuples(long contentId) throws RalreTraException;

	/**
	 * Returns all content concept tuples for a concept.
	 * 
	 * @param conceptId concept for which the content concept tuples are to be returned
	 * @return all content concept tuples for the a concept
	 */
	public Collection<ContentConceptTuple> getContentConceptTuplesByConceptId(final long conceptId)
			throws RalreTraException;

	/**
	 * Returns all content cooccurrence tuples for a content.
	 * 
	 * @param contentId content for which content cooccurrence tuples are to be returned
	 * @return all content cooccurrence tuples for a content
	 */
	public Collection<ContentCooccurrenceTuple> getContentCooccurrenceTuples(long contentId) throws RalreTraException;

	/**
	 * Returns a collection of all content ids of all contents which are in the repository.
	 * 
	 * @return all content ids in the repository
	 */
	public Collection<Long> getAllContentIds() throws RalreTraException;

	/**
	 * Gets the cooccurance record for two concepts.
	 * 
	 * @param conceptId1 first concept
	 * @param conceptId2 second concept
	 * @return a cooccurance record or null if it does not exist
	 */
	public Cooccurrence getCooccurrence(long conceptId1, long conceptId2) throws RalreTraException;

	/**
	 * Gets the cooccurance record for two concepts.
	 * 
	 * @param concept1 first concept name
	 * @param concept2 second concept name
	 * @return a cooccurance record or null if it does not exist
	 */
	public Cooccurrence getCooccurrence(String concept1, String concept2) throws RalreTraException;

	/**
	 * Gets the cooccurance records for the given concept.
	 * 
	 * @param concept concept name
	 * @return the cooccurance records of the concept
	 */
	public Collection<Cooccurrence> getCooccurrences(String concept) throws RalreTraException;

	/**
	 * @param contentUrl
	 * @param providerName
	 * @return <code>true</code> if a content with the given url and provider does exist<br>
	 *         <code>false</code> otherwise
	 */
	public boolean contains(String contentUrl, String providerName) throws RalreTraException;

	/**
	 * Retrieves the content for the given content id.
	 * 
	 * @param contentId content id
	 * @return content if there is such an entry; otherwise null is returned.
	 */
	public Content getContent(long contentId) throws RalreTraException;

	/**
	 * Retrieves the content for the given content id including or excluding the binary data of an object.
	 * 
	 * @param contentId content id
	 * @param withData whether to include the binary data of an object
	 * @return content object if there is such an entry; otherwise null is returned.
	 */
	public Content getContent(long contentId, boolean withData) throws RalreTraException;

	/**
	 * Retrieves the content for the given content id and the defined attributes.
	 * 
	 * @param contentId content id
	 * @param attributes the attributes of the content object that are to be retrieved
	 * @return content object if there is such an entry; otherwise null is returned.
	 */
	public Content getContent(long contentId, Collection<String> attributes) throws RalreTraException;

	/**
	 * Retrieves the content for the given content url and provider name.
	 * 
	 * @param contentUrl url of the content
	 * @param providerName name of the provider
	 * @return content if there is such an entry; otherwise null is returned
	 */
	public Content getContent(String contentUrl, String providerName) throws RalreTraException;

	/**
	 * Retrieves the content for the given content url and provider name, including or excluding the binary data of an
	 * object.
	 * 
	 * @param contentUrl url of the content
	 * @param providerName name of the provider
	 * @return content object if there is such an entry; otherwise null is returned
	 * @param withData whether to include the binary data of an object
	 */
	public Content getContent(String contentUrl, String providerName, boolean withData) throws RalreTraException;

	/**
	 * Retrieves the content for the given provider name, including or excluding the binary data of an object.
	 * 
	 * @param provider name of the provider
	 * @return content objects of the provider
	 * @param withData whether to include the binary data of an object
	 */
	public Collection<Content> getContentByProvider(String provider, boolean withData) throws RalreTraException;

	/**
	 * Returns search results for the given content objects (contents will be ordered randomly and all weights will be
	 * set to zero).
	 * 
	 * @param contentIds contents to be converted into results.
	 * @return result for a similarity search
	 */
	public Collection<Result> getResults(Long... contentIds) throws RalreTraException;

	/**
	 * Gets content types of all contents in the repository.
	 * 
	 * @return all content types
	 */
	public Collection<String> getContentTypes() throws RalreTraException;

	/**
	 * Gets names of all content attributes provided by a specific content provider.
	 * 
	 * @param providerName name of the provider for which to return all content attributes
	 * @return all attributes of a provider
	 */
	public Collection<String> getAttributesByProvider(String providerName) throws RalreTraException;

	/**
	 * Gets names of all content attributes by type (e.g. "rechtsprechung").
	 * 
	 * @param type content type for which to return all content attributes
	 * @return all attributes of a content type
	 */
	public Collection<String> getAttributesByType(String type) throws RalreTraException;

	/**
	 * Gets all content related to the given content.
	 * 
	 * @param contentId ID of the content for which to get all related content
	 * @param relationThreshold minimal cosine between the two given content
	 * @return all related content
	 */
	public Collection<Result> getRelatedContent(long contentId, double relationThreshold) throws RalreTraException;

	/**
	 * Gets all content related to the given content.
	 * 
	 * @param contentId ID of the content for which to get all related content
	 * @param relationThreshold minimal cosine between the two given content
	 * @param relationEqualizer equalizer to apply during relation search
	 * @return all related content
	 */
	public Collection<Result> getRelatedContent(long contentId, double relationThreshold,
			RelationEqualizer relationEqualizer) throws RalreTraException;

	/**
	 * Gets the related content of a collection of selected contents collection).
	 * 
	 * @param contentIds contents on basis of which the related content will be determined
	 * @return related content for the whole collection of contents
	 */
	public Collection<Result> getRelatedContent(Collection<Long> contentIds) throws RalreTraException;

	/**
	 * Retrieves the relation between two contents.
	 * 
	 * @param contentId1 ID of the first content
	 * @param contentId2 ID of the second content
	 * @return relation between the given contents if it exists; otherwise a new relation with similarity value zero is
	 *         returned
	 */
	public Relation getRelation(long contentId1, long contentId2) throws RalreTraException;

	/**
	 * Gets all relation of a content.
	 * 
	 * @param contentId id of the content for which all relations are to be counted
	 * @return number of relations of the given content
	 */
	public int getRelationCount(long contentId) throws RalreTraException;

	/**
	 * Checks whether the platform is empty
	 * 
	 * @return true if the platform is empty
	 */
	public boolean isEmpty() throws RalreTraException;

	/**
	 * Checks whether two contents are related
	 * 
	 * @param contentId1 id of the first content
	 * @param contentId2 id of the second content
	 * @return true if two contents are related
	 */
	public boolean isRelated(long contentId1, long contentId2) throws RalreTraException;

	/**
	 * Gets the number of contents in which a concept occurs. The normal ("real") document frequency can be computed as
	 * follows:
	 * <code>N/df(term) = cooccurrence(concept, concept) + 1</code>
	 * <p>
	 * For information retrieval purposes 1 will be added to all values for "safety reasons" (since cooccurrence values
	 * can be modified e.g. through normalization).
	 * 
	 * @param concept the concept
	 * @return documentFrequency the number of occurances of {#link Concept}.
	 */
	public int getDocumentFrequency(Concept concept) throws RalreTraException;

	/**
	 * For the given categories, all subcategories are retrieved.<br/>
	 * <b>Example:</b> Assume that the folllowing hierarchy is stored (indicated by binary domination relations):
	 * <code>
	 *   d
	 *  /
	 * a\\b\\c
	 * </code><br/>
	 * For the input categories [a],[b],[d] the result will be [c].
	 * 
	 * @param categories set of all (already known) most specific categories. Most specific do mean that none of the
	 *        categories can dominate any other category of the set. The set can be empty but not null.
	 * @return all most specific categories. Most specific do mean here: pick only the most specific, i.e., when concepts
	 *         a and b are returned, then only b should be included iff. a domin b. b should be included in this set.
	 */
	public Collection<Concept> getSubCategories(Collection<String> categories) throws RalreTraException;

	/**
	 * Set-based variants take ids for subjects and categories; the String variants below take a
	 * single name for each.
	 */
	public Collection<Relation> getReasoningLightRelations(Set<Long> subjects, String relationType,
			Set<Long> categories) throws RalreTraException;

	public Collection<Statement> getReasoningLightStatements(Set<Long> subjects, String relationType, Set<Long> categories)
			throws RalreTraException;

	public Collection<Relation> getReasoningLightRelations(String subject, String relationType, String category)
			throws RalreTraException;

	/**
	 * Same as the overload without a threshold, but only returns statements that meet the given
	 * threshold.
	 */
	public Collection<Statement> getReasoningLightStatements(String subject, String relationType, String category,
			double threshold) throws RalreTraException;

	public Collection<Statement> getReasoningLightStatements(String subject, String relationType, String category)
			throws RalreTraException;

	/**
	 * Gets the related content (regardless of existing cosine value thresholds or relation equalizers) of a collection
	 * of selected contents collection).
	 * 
	 * @param documentIds contents on basis of which the related content will be determined
	 * @param contextIds contents on basis of which the related content will be determined
	 * @return related content for the whole collection of contents
	 */
	public Collection<Long> getContentRelatedToContext(Collection<Long> documentIds, Collection<Long> contextIds)
			throws RalreTraException;

	/**
	 * @param attributeName attribute for which contents to do retrieve
	 * @return all contents containing an attribute
	 */
	public Collection<Long> getContentsContainingAttribute(String attributeName) throws RalreTraException;

	/**
	 * Method returns names of given attributes
	 * 
	 * @param attributeIds ids of the attributes for which names are requested
	 * @return names matching names of given attributes
	 */
	public Collection<String> getAttributeNames(Collection<Long> attributeIds) throws RalreTraException;

	/**
	 * Method returns names of all key attributes of given provider
	 * 
	 * @param providerName the name of the provider for which the key attributes are requested
	 * @return names matching names of given attributes
	 */
	public Collection<String> getKeyAttributeNames(String providerName) throws RalreTraException;

	/**
	 * Counterpart of getContentOfProvidersWithoutSecurityFilter; these contents still have to pass
	 * a SecurityFilter before they are shown to a user.
	 */
	public Collection<Content> getContentOfProvidersWithSecurityFilter(boolean withData) throws RalreTraException;

	/**
	 * Returns the IDs of all contents which have no matching SecurityFilter in the SpringAppContext. Therefore there
	 * will be no call to the SecurityManager to check, if the content with this ID is allowed to passed for the
	 * requesting User.
	 * 
	 * @return
	 * @throws RalreTraException
	 */
	public Collection<Long> getContentIdsOfProvidersWithoutSecurityFilter() throws RalreTraException;

	/**
	 * Returns a list of all contents, which have no matching SecurityFilter in the Spring Application Context.
	 * 
	 * @param withData whether to include the binary data of an object
	 * @return
	 * @throws RalreTraException
	 */
	public Collection<Content> getContentOfProvidersWithoutSecurityFilter(boolean withData) throws RalreTraException;

	/**
	 * Returns a list of all name of the attributes stored in the repository
	 * 
	 * @return list of all name of the attributes stored in the repository
	 * @throws RalreTraException
	 */
	public Collection<String> getAllAttributeNames() throws RalreTraException;

	/**
	 * Returns all statements of a content. The limit specifies the maximum number of concepts to be returned and can be
	 * disabled by specifying -1.
	 * 
	 * @param contentId id of the content to use
	 * @param limit the maximum number of concepts returned (-1 to return all subjects)
	 * @return all concepts associated with a content
	 */
	public Collection<Statement> getStatements(long contentId, int limit) throws RalreTraException;

	/**
	 * Returns all statements of a content.
	 * 
	 * @param contentId id of the content to use
	 * @return all statements associated with a content
	 */
	public Collection<Statement> getStatements(long contentId) throws RalreTraException;

	/**
	 * Calculates the common statements of two contents.
	 * <p>
	 * This method ignores the threshold values and computes an intersection of all statements.
	 * 
	 * @param contentId1 id of the first content
	 * @param contentId2 id of the second content
	 * @return all common statements of two contents
	 */
	public Collection<Statement> getStatements(long contentId1, long contentId2) throws RalreTraException;

	/**
	 * Gets a subject/relation/object triple for the given content.
	 * 
	 * @param conceptId id of the subject
	 * @param relationType type of the relation
	 * @param contentId id of the content to use
	 * @param relevanceThreshold the relevance threshold
	 * @return the statement
	 */
	public Statement getStatement(long conceptId, String relationType, long contentId, int relevanceThreshold)
			throws RalreTraException;

	/**
	 * Gets a subject/relation/object triple for the given content.
	 * 
	 * @param conceptId id of the subject
	 * @param relationType type of the relation
	 * @param contentId id of the content to use
	 * @param relevanceThreshold the relevance threshold
	 * @param withData indicates whether the content should be returned with its binary data (content has to be stored in
	 *        the repository first)
	 * @return the statement
	 */
	public Statement getStatement(long conceptId, String relationType, long contentId, int relevanceThreshold,
			boolean withData) throws RalreTraException;

	/**
	 * Given a usage name and content id, this method returns the corresponding usage tracker item.
	 * 
	 * @param usageName usage name
	 * @param contentId id of the content
	 * @return the usage tracker item associated with the content, or null if no such item exists
	 */
	public UsageTrackerItem getUsageTrackerItem(String usageName, long contentId) throws RalreTraException;

	/**
	 * Determines whether the content with the specified id exists.
	 * 
	 * @param contentId content ID
	 * 
	 * @return true if the content exists
	 */
	public boolean isExistingContent(long contentId) throws RalreTraException;

	/**
	 * Returns all content concept tuples of a content limited by a limit. If limit is -1 then no limit is imposed.
	 * 
	 * @param contentId content for which content concept tuples are to be returned
	 * @param limit the maximum number of results returned (-1 to return all)
	 * @return all the content concept tuples of a content limited by a limit. If limit is -1 then no limit is imposed.
	 * @throws RalreTraException
	 */
	public Collection<ContentConceptTuple> getContentConceptTuples(long contentId, int limit) throws RalreTraException;

	/**
	 * Return the content cooccurrence tuples associated with a content limited by a limit. If limit is -1 then no limit
	 * is imposed.
	 * 
	 * @param contentId
	 * @param limit the maximum number of results returned (-1 to return all)
	 * @return the content cooccurrence tuples associated with a content
	 * @throws RalreTraException
	 */
	public Collection<ContentCooccurrenceTuple> getContentCooccurrenceTuples(long contentId, int limit)
			throws RalreTraException;

	/**
	 * Return all statements with the given subjectId, content-id and/or predicate with relevancy>=threshold.
	 * <p>
	 * 
	 * @param subjectId (set to -1 to skip)
	 * @param predicate (set to "" to skip)
	 * @param contentId (set to -1 to skip)
	 * @param relevancyThreshold
	 * @param limit the maximum number of results returned (-1 to return all)
	 * @return all statements having specific subject id and predicate
	 */
	public Collection<Statement> getStatements(long subjectId, String predicate, long contentId, double relevancyThreshold,
			int limit) throws RalreTraException;
}
