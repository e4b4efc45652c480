package com.ralretra.core.db;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.ContentConceptTuple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Retrieves or stores {@link ContentConceptTuple} from or in the underlying
 * databases for one core.
 *
 */
public interface ContentConceptTupleManager extends Serializable {

	/**
	 * Creates a {@link ContentConceptTuple} for one content/concept pair and
	 * persists it to the database.
	 * 
	 * @param session the database session which should be used
	 * @param tuple the {@link ContentConceptTuple} which should be persisted
	 * @throws RalreTraException if a problem occurs during persisting the tuple
	 */
	public void addContentConceptTuple(DatabaseSession session, ContentConceptTuple tuple) throws RalreTraException;

	/**
	 * Removes a {@link ContentConceptTuple} from the database.
	 * 
	 * @param session the database session which should be used
	 * @param tuple the {@link ContentConceptTuple} which should be deleted
	 * @throws RalreTraException if a problem occurs during deleting the tuple from
	 * the database
	 */
	public void deleteContentConceptTuple(DatabaseSession session, ContentConceptTuple tuple) throws RalreTraException;

	/**
	 * Removes a set of specified {@link ContentConceptTuple}s from the
	 * database within the current transaction.
	 * 
	 * @param session the database session which should be used
	 * @param tuples a collection of {@link ContentConceptTuple}s which
	 * should be deleted
	 * @throws RalreTraException if a problem occurs during deleting the tuples from
	 * the database
	 */
	void deleteContentConceptTuples(DatabaseSession session, Collection<ContentConceptTuple> tuples) throws RalreTraException;

	/**
	 * Returns a specified {@link ContentConceptTuple}.
	 * 
	 * @param session the database session which should be used
	 * @param contentID the ID of the desired {@link ContentConceptTuple}'s
	 * content
	 * @param conceptID the ID of the desired {@link ContentConceptTuple}'s
	 * concept
	 * @return the desired {@link ContentConceptTuple}, or <code>null</code> if it
	 * does not exist
	 * @throws RalreTraException if a problem occurs during retrieving the tuple from
	 * the database
	 */
	public ContentConceptTuple getContentConceptTuple(DatabaseSession session, long contentID, long conceptID) throws RalreTraException;

	/**
	 * Updates a {@link ContentConceptTuple}.
	 * 
	 * @param session the database session which should be used
	 * @param tuple the {@link ContentConceptTuple} to be updated
	 * @throws RalreTraException if a problem occurs during updating the tuple
	 */
	public void updateContentConceptTuple(DatabaseSession session, ContentConceptTuple tuple) throws RalreTraException;

	/**
	 * Returns all {@link ContentConceptTuple}s for a specified content, ordered by
	 * tfidf value.
	 * 
	 * @param session the database session which should be used
	 * @param contentID the ID of the content for which the concepts are desired
	 * @return all {@link ContentConceptTuple}s for the desired content
	 * @throws RalreTraException if a problem occurs during the retrieval of the
	 * concepts from the database
	 */
	public ArrayList<ContentConceptTuple> getContentConceptTuples(DatabaseSession session, long contentID) throws RalreTraException;

	/**
	 * Returns all {@link ContentConceptTuple}s for a specified concept.
	 * 
	 * @param session the database session which should be used
	 * @param conceptId the ID of the concept attached to the
	 * {@link ContentConceptTuple}s
	 * @return a collection containing the {@link ContentConceptTuple}s matching
	 * the desired criterion
	 * @throws RalreTraException if a problem occurs during the retrieval of the
	 * concepts from the databse
	 */
	public Collection<ContentConceptTuple> getContentConceptTuplesByConceptId(DatabaseSession session, long conceptId) throws RalreTraException;

	/**
	 * Internal!:
	 * 
	 * Expects a collection of tuples and persists it in a single transaction to
	 * the database.
	 * 
	 * @param session the database session which should be used
	 * @param tuples a collection of {@link ContentConceptTuple}s to be persisted
	 * @throws RalreTraException if a problem occurs while persisting the tuples in
	 * the database
	 */
	void saveContentConceptTuples(DatabaseSession session, Collection<ContentConceptTuple> tuples) throws RalreTraException;

	/**
	 * Returns the first `limit` {@link ContentConceptTuple}s for a specified
	 * content, ordered by the original id of facts.
	 * 
	 * @param session the database session which should be used
	 * @param contentID the ID of the content for which the concepts are desired
	 * @param limit the limit value up to which maximum number of tuples is
	 * queried.
	 * 
	 * @return a collection of {@link ContentConceptTuple}s with size no larger 
	 * than limit
	 * @throws RalreTraException if a problem occurs during the retrieval of the
	 * concepts from the database
	 */
	public Collection<ContentConceptTuple> getContentConceptTuples(DatabaseSession session, long contentID, int limit) throws RalreTraException;
}
