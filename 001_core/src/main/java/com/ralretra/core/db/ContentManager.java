package com.ralretra.core.db;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Result;

import java.io.Serializable;
import java.util.Collection;

/**
 * Stores and retrieves {@link Content} objects in a single repository.
 * 
 */
public interface ContentManager extends Serializable {

	/**
	 * Adds a content object to the database.
	 * 
	 * @param session the database session to use
	 * @param content content object to be added
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * adding the content object to the database.
	 */
	public void addContent(DatabaseSession session, Content content) throws RalreTraException;

	/**
	 * Updates an existing content object to the database.
	 * 
	 * @param session the database session to use
	 * @param content a content object whose values have to be updated
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * updating the content object in the database.
	 */
	public void updateContent(DatabaseSession session, Content content) throws RalreTraException;

	/**
	 * Removes a content object from the database.
	 * 
	 * @param session the database session to use
	 * @param content content object to be deleted
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * deleting the content object in the database.
	 */
	public void deleteContent(DatabaseSession session, Content content) throws RalreTraException;

	/**
	 * Checks if the mentioned content(provider and key) already exists.
	 * 
	 * @param session the database session to use
	 * @param provider content provider
	 * @param contentKey content key
	 * @return true if the content already exists else false
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * checking the content in the database.
	 */
	public boolean contains(DatabaseSession session, String provider, String contentKey) throws RalreTraException;

	/**
	 * Returns a certain content object specified by its content id.
	 * 
	 * @param session the database session to use
	 * @param contentID the ID of the content object to be looked for
	 * @return the content object with the specified content ID
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the content object from the database.
	 */
	public Content getContent(DatabaseSession session, long contentID) throws RalreTraException;

	/**
	 * Returns a certain content object specified by its content provider and
	 * content key.
	 * 
	 * @param session the database session to use
	 * @param provider the name of the content provider
	 * @param contentKey the content key of the content object to be looked for
	 * @return the content object with the specified provider and key
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the content object from the database.
	 */
	public Content getContent(DatabaseSession session, String provider, String contentKey) throws RalreTraException;

	/**
	 * Returns all the contents of the specified provider.
	 * 
	 * @param session the database session to use
	 * @param provider the name of the content provider
	 * @return the collection of content objects of the specified content provider.
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the content objects from the database.
	 */
	public Collection<Content> getContentByProvider(DatabaseSession session, String provider) throws RalreTraException;

	/**
	 * Returns all the contents of the providers using a security filter.
	 * 
	 * @param session the database session to use
	 * @return the contents of the providers that use a security filter.
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the content objects from the database.
	 */
	public Collection<Content> getContentOfProvidersWithSecurityFilter(DatabaseSession session) throws RalreTraException;

	/**
	 * Returns all the contents of the providers without security filter.
	 * 
	 * @param session the database session to use
	 * @return the contents of the providers that don't use a security filter.
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the content objects from the database.
	 */
	public Collection<Content> getContentOfProvidersWithoutSecurityFilter(DatabaseSession session) throws RalreTraException;

	/**
	 * Returns all the content ids containing a certain attribute.
	 * 
	 * @param session the database session to use
	 * @param attributeName the name of the attribute
	 * @return the collection of content ids containing the given attribute.
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the contents from the database.
	 */
	public Collection<Long> getContentsContainingAttribute(DatabaseSession session, String attributeName) throws RalreTraException;

	/**
	 * Returns all the contents which are related to each other.
	 * 
	 * @param session the database session to use
	 * @param contentId the content id to which the contents are related
	 * @param scoreThreshold the score weight threshold
	 * @return the collection of related content objects.
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the content objects from the database.
	 */
	public Collection<Content> getRelatedContentsByContentID(DatabaseSession session, long contentId, double scoreThreshold) throws RalreTraException;

	/**
	 * Returns all the content ids of the providers without security filter.
	 * 
	 * @param session the database session to use
	 * @return the collection of content ids of the providers without security
	 * filters.
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the content ids from the database.
	 */
	public Collection<Long> getContentIdsOfProvidersWithoutSecurityFilter(DatabaseSession session) throws RalreTraException;

	/**
	 * Returns all the content ids.
	 * 
	 * @param session the database session to use
	 * @return the collection of content ids.
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the content ids from the database.
	 */
	public Collection<Long> getAllContentIds(DatabaseSession session) throws RalreTraException;

	/**
	 * Returns the number of stored content objects.
	 * 
	 * @param session the database session to use
	 * @return number of stored content objects.
	 * @throws RalreTraException an exception is thrown if any error occurs while
	 * obtaining the number of content objects from the database.
	 */
	public long getNumberOfContentObjects(DatabaseSession session) throws RalreTraException;

	/**
	 * Retrieves the result of a search for a collection of content ids.
	 * 
	 * @param session the database session to use
	 * @param contentIds a variable length parameter of content ids
	 * @return the collection containing the result of the search
	 * @throws RalreTraException if a problem occurs while retrieving the results from
	 * the database
	 */
	public Collection<Result> getResults(DatabaseSession session, Long... contentIds) throws RalreTraException;

	/**
	 * Retrieves the result of a search for a certain content id.
	 * 
	 * @param session the database session to use
	 * @param contentId the content id of the content for which the content
	 * information are retrieved
	 * @return the result of the search
	 * @throws RalreTraException if a problem occurs while retrieving the result from
	 * the database
	 */
	public Result getResult(DatabaseSession session, long contentId) throws RalreTraException;

	/**
	 * Retrieves all the available content types.
	 * 
	 * @param session the database session to use
	 * @return set containing all content types in the database
	 */
	public Collection<String> getAllContentTypes(DatabaseSession session) throws RalreTraException;

	/**
	 * Retrieves the set of attributes associated with the given type.
	 * 
	 * @param session the database session to be used
	 * @param type the content type of which attributes are to be retrieved
	 * @return the set of attributes associated with the given type
	 */
	public Collection<String> getAttributesByType(DatabaseSession session, String type) throws RalreTraException;

	/**
	 * Retrieves the set of attributes associated with the given providers.
	 * 
	 * @param session the database session to be used
	 * @param providers string seperated with comma(,) containing providers whose
	 * attributes are to be retrieved
	 * @return the set of attributes associated with the given providers
	 */
	public Collection<String> getAttributesByProvider(DatabaseSession session, String providers) throws RalreTraException;

	/**
	 * Find out all attribute names for given content ids
	 * 
	 * @param session the database session to be used
	 * @param contentIds collection of contentids
	 * @return distinct attribute names
	 * @throws RalreTraException
	 */
	public Collection<String> getAttributeNames(DatabaseSession session, Collection<Long> contentIds) throws RalreTraException;

	/**
	 * Find out attribute names for given provider and which are marked as a key
	 * attribute.
	 * 
	 * @param session the database session to be used
	 * @param provider the content provider
	 * @return key attributes
	 * @throws RalreTraException
	 */
	public Collection<String> getKeyAttributeNames(DatabaseSession session, String provider) throws RalreTraException;

	/**
	 * Returns all attribute names that exist in at least one content object in the
	 * collection
	 * 
	 * @param session the database session to be used
	 * @return a collection of all attribute names from a collection
	 * @throws RalreTraException
	 */
	public Collection<String> getAllAttributeNames(DatabaseSession session) throws RalreTraException;

	/**
	 * Returns the collection of the concepts associated with the given content.
	 * 
	 * @param session the database session to be used
	 * @param contentID the content ID
	 * @return the collection of the concepts associated with the given content.
	 */
	public Collection<Concept> getConcepts(DatabaseSession session, long contentID) throws RalreTraException;

	/**
	 * Returns the concepts related with a concept specified by its values.
	 * 
	 * @param session the database session to be used.
	 * @param conceptID the concept ID
	 * @return a collection of related concepts.
	 */
	public Collection<Concept> getRelatedConcepts(DatabaseSession session, long conceptID) throws RalreTraException;

	/**
	 * Returns the concepts related with a concept specified by the values of the
	 * concept object.
	 * 
	 * @param session the database session to be used
	 * @param concept the concept object
	 * @return a collection of related concepts.
	 */

	public Collection<Concept> getRelatedConceptsByConcept(DatabaseSession session, Concept concept) throws RalreTraException;

	/**
	 * Returns the concepts related with all concepts specified by the value of the
	 * concept objects.
	 * 
	 * @param session the database session to be used.
	 * @param concepts a collection of concept objects.
	 * @return a collection of related concepts.
	 */
	public Collection<Concept> getRelatedConceptsByConcepts(DatabaseSession session, Collection<Concept> concepts) throws RalreTraException;

	/**
	 * Checks if a content with the specified content ID exists.
	 * 
	 * @param session the database session to be used.
	 * @param contentID the content ID.
	 * @return true if the content exists, false otherwise
	 */
	public boolean isExistingContent(DatabaseSession session, long contentID) throws RalreTraException;

}
