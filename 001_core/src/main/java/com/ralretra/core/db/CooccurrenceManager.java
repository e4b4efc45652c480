package com.ralretra.core.db;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Cooccurrence;

import java.io.Serializable;
import java.util.Collection;

/**
 * Retrieves and stores {@link Cooccurrence} objects in a repository.
 *
 */
public interface CooccurrenceManager extends Serializable {

	/**
	 * Saves a single cooccurrence to the database.
	 * 
	 * @param session the database session which should be used
	 * @param cooccurrence the {@link Cooccurrence} which should be added
	 * @throws RalreTraException if a problem occurs while adding the
	 * {@link Cooccurrence} to the database
	 */
	public void addCooccurrence(DatabaseSession session, Cooccurrence cooccurrence) throws RalreTraException;

	/**
	 * Deletes a specific {@link Cooccurrence} from the database.
	 * 
	 * @param session the database session which should be used
	 * @param cooccurrence the cooccurrence which should be deleted
	 * @throws RalreTraException if a problem occurs while deleting the
	 * {@link Cooccurrence} from the database
	 */
	public void deleteCooccurrence(DatabaseSession session, Cooccurrence cooccurrence) throws RalreTraException;

	/**
	 * Retrieves the entry for key concept IDs that are involved in the desired
	 * pair. If the entry does not exist yet, it is created and returned.
	 * 
	 * @param session the database session which should be used
	 * @param conceptID the ID of one of the concept involved in the desired
	 * {@link Cooccurrence}
	 * @param otherConceptID the ID of the other concept involved in the desired
	 * {@link Cooccurrence}
	 * @return a Cooccurrence the Cooccurrence for both concepts, or
	 * <code>null</code> if it does not exist.
	 * @throws RalreTraException if a problem occurs while retrieving the
	 * {@link Cooccurrence}
	 */
	public Cooccurrence getCooccurrence(DatabaseSession session, long conceptID, long otherConceptID) throws RalreTraException;

	/**
	 * Retrieves the entry for key concept names that are involved in the desired
	 * pair. If the entry does not exist yet, it is created and returned.
	 * 
	 * @param session the database session which should be used
	 * @param conceptName the name of one of the concept involved in the desired
	 * {@link Cooccurrence}
	 * @param otherConceptName the name of the other concept involved in the
	 * desired {@link Cooccurrence}
	 * @return the Cooccurrence for both concepts, or <code>null</code> if it does
	 * not exist.
	 * @throws RalreTraException if a problem occurs while retrieving the
	 * {@link Cooccurrence}
	 */
	public Cooccurrence getCooccurrence(DatabaseSession session, String conceptName, String otherConceptName) throws RalreTraException;

	/**
	 * Retrieves all cooccurrence entries that contain the specified concept as the
	 * first concept in the pair.
	 * 
	 * @param session the database session which should be used
	 * @param conceptName the name of one of the concepts involved in the desired
	 * {@link Cooccurrence}
	 * @return all Cooccurrence for the given concept, or <code>null</code> if none
	 * exists.
	 * @throws RalreTraException if a problem occurs while retrieving the
	 * {@link Cooccurrence}s from the database
	 */
	public Collection<Cooccurrence> getCooccurrences(DatabaseSession session, String conceptName) throws RalreTraException;

	/**
	 * Updates an existing {@link Cooccurrence} in the database.
	 * 
	 * @param session the database session which should be used
	 * @param cooccurrence the {@link Cooccurrence} which should be updated
	 * @throws RalreTraException if a problem occurs while updating the
	 * {@link Cooccurrence} in the database
	 */
	public void updateCooccurrence(DatabaseSession session, Cooccurrence cooccurrence) throws RalreTraException;

	/**
	 * Internal!:
	 * 
	 * Expects a collection of cooccurrences and persists it in a single
	 * transaction to the database.
	 * 
	 * @param session the database session which should be used
	 * @param cooccurrences a collection of {@link Cooccurrence} objects to be
	 * persisted
	 * @throws RalreTraException if a problem occurs while persisting the cooccurrences
	 * in the database
	 */
	void saveCoocurrences(DatabaseSession session, Collection<Cooccurrence> cooccurrences) throws RalreTraException;
}
