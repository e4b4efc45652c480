package com.ralretra.core.db;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Concept;

import java.io.Serializable;
import java.util.Collection;

/**
 * Manages one core and retrieves {@link Concept}s.
 *
 */
public interface ConceptManager extends Serializable {

	/**
	 * Adds a {@link Concept} to the database. A check using its name and the
	 * case sensitivity property 3 is done, whether the Concept already exists.
	 * 
	 * @param session the database session which should be used
	 * @param concept the {@link Concept} which should be added
	 * @throws RalreTraException if a problem occurs while adding the {@link Concept}
	 * to the database
	 */
	public void addConcept(DatabaseSession session, Concept concept) throws RalreTraException;

	/**
	 * Returns a {@link Concept} form the database.
	 * 
	 * @param session the database session which should be used
	 * @param id the ID of the {@link Concept} which should be returned
	 * @return the {@link Concept} with the specified ID
	 * @throws RalreTraException if a problem occurs while retrieving the
	 * {@link Concept} from the database
	 */
	public Concept getConcept(DatabaseSession session, long id) throws RalreTraException;

	/**
	 * Returns all {@link Concept}s of the core.
	 * 
	 * @param session the database session which should be used
	 * @return all {@link Concept}s of the collection
	 * @throws RalreTraException if a problem occurs while retrieving the concepts
	 * from the database
	 */
	public Collection<Concept> getAllConcepts(DatabaseSession session) throws RalreTraException;

	/**
	 * Get a single concept with a specific name
	 * 
	 * @param session the database session which should be used
	 * @param name the name of the concept
	 * @return a Concept with specified name
	 */
	public Concept getConcept(DatabaseSession session, String name) throws RalreTraException;

	/**
	 * Deletes a concept from the database.
	 * 
	 * @param session the database session which should be used
	 * @param concept the concept which should be deleted
	 * @throws RalreTraException if a problem occurs while deleting the concept from
	 * the database
	 */
	public void deleteConcept(DatabaseSession session, Concept concept) throws RalreTraException;

	/**
	 * Updates a concept in the database.
	 * 
	 * @param session the database session which should be used
	 * @param concept the concept which should be updated
	 * @throws RalreTraException if a problem occurs while updating the concept in
	 * the database
	 */
	public void updateConcept(DatabaseSession session, Concept concept) throws RalreTraException;

	/**
	 * Internal!:
	 * 
	 * Expects a collection of concepts and persists it in a single transaction to
	 * the database.
	 * 
	 * @param session the database session which should be used
	 * @param concepts a collection of {@link Concept} objects to
	 * be persisted
	 * @throws RalreTraException if a problem occurs while persisting the concepts in
	 * the database
	 */
	void saveConcepts(DatabaseSession session, Collection<Concept> concepts) throws RalreTraException;

	/**
	 * Returns all {@link Concept} objects that contain any of the supplied
	 * categories in their subset.
	 * 
	 * @param session	the database session which should be used
	 * @param categories the categories which we are searching for
	 * @return the list with all found concepts
	 * @throws RalreTraException if a problem occurs while retrieving the matching
	 * concepts from the database
	 */
	public Collection<Concept> getSubCategories(DatabaseSession session, Collection<String> categories) throws RalreTraException;
}
