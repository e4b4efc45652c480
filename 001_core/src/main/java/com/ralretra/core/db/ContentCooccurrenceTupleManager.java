package com.ralretra.core.db;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.ContentCooccurrenceTuple;

import java.io.Serializable;
import java.util.Collection;

/**
 * Retrieves or stores {@link ContentCooccurrenceTuple}s from or in the
 * underlying databases.
 * 
 */
public interface ContentCooccurrenceTupleManager extends Serializable {

	/**
	 * Computes a {@link ContentCooccurrenceTuple} for one content/cooccurrence
	 * pair and persists it to the database.
	 * 
	 * @param session the database session which should be used
	 * @param tuple the {@link ContentCooccurrenceTuple} which should be stored in
	 * the database
	 * @throws RalreTraException if a problem occurs while adding the tuple to the
	 * database
	 */
	public void addContentCooccurrenceTuple(DatabaseSession session, ContentCooccurrenceTuple tuple) throws RalreTraException;

	/**
	 * Removes a {@link ContentCooccurrenceTuple} from the database.
	 * 
	 * @param session the database session which should be used
	 * @param tuple the {@link ContentCooccurrenceTuple} which should be deleted
	 * from the database
	 * @throws RalreTraException if a problem occurs while deleting the tuple from the
	 * database
	 */
	public void deleteContentCooccurrenceTuple(DatabaseSession session, ContentCooccurrenceTuple tuple) throws RalreTraException;

	/**
	 * Removes a set of specified {@link ContentCooccurrenceTuple}s from the
	 * database within the current transaction.
	 * 
	 * @param session the database session which should be used
	 * @param tupleCollection a collection of {@link ContentCooccurrenceTuple}s
	 * which should be deleted from the database
	 * @throws RalreTraException if a problem occurs while deleting the tuples from
	 * the database
	 */
	void deleteContentCooccurrenceTuples(DatabaseSession session, Collection<ContentCooccurrenceTuple> tupleCollection)
			throws RalreTraException;

	/**
	 * Returns a specified {@link ContentCooccurrenceTuple}.
	 * 
	 * @param session the database session which should be used
	 * @param contentId the ID of the desired {@link ContentCooccurrenceTuple}'s
	 * content
	 * @param conceptId the ID of the desired
	 * {@link ContentCooccurrenceTuple}'s concept
	 * @param otherConceptId the ID of the desired
	 * {@link ContentCooccurrenceTuple}'s second concept
	 * @return the desired {@link ContentCooccurrenceTuple}, or <code>null</code>
	 * if it does not exist
	 * @throws RalreTraException if a problem occurs during the retrieval of the tuple
	 * from the database
	 */
	public ContentCooccurrenceTuple getContentCooccurrenceTuple(DatabaseSession session, long contentId, long conceptId, long otherConceptId)
			throws RalreTraException;

	/**
	 * Updates a {@link ContentCooccurrenceTuple}.
	 * 
	 * @param session the database session which should be used
	 * @param tuple the {@link ContentCooccurrenceTuple} which should be updated
	 * @throws RalreTraException if a problem occurs during updating the tuple in the
	 * database
	 */
	public void updateContentCooccurrenceTuple(DatabaseSession session, ContentCooccurrenceTuple tuple) throws RalreTraException;

	/**
	 * Returns all {@link ContentCooccurrenceTuple}s for a specified content.
	 * 
	 * @param session the database session which should be used
	 * @param contentId the ID of the content for which the coocurrences are
	 * desired
	 * @return all {@link ContentCooccurrenceTuple}s for the desired content
	 * @throws RalreTraException if a problem occurs during the retrieval of the
	 * tuples from the database
	 */
	public Collection<ContentCooccurrenceTuple> getContentCooccurrenceTuples(DatabaseSession session, long contentId) throws RalreTraException;

	/**
	 * Internal!:
	 * 
	 * Expects a collection of tuples and persists it in a single transaction to
	 * the database.
	 * 
	 * @param session the database session which should be used
	 * @param tuples a collection of {@link ContentCooccurrenceTuple}s
	 * which should be persisted
	 * @throws RalreTraException if a problem occurs during persisting the tuples on
	 * the database
	 */
	void saveContentCooccurrenceTuples(DatabaseSession session, Collection<ContentCooccurrenceTuple> tuples) throws RalreTraException;

	/**
	 * Returns the first `limit` {@link ContentCooccurrenceTuple}s for a specified
	 * content, ordered by the original id of facts.
	 * 
	 * @param session the database session which should be used
	 * @param contentId the ID of the content for which the coocurrences are
	 * desired
	 * @param limit the limit value up to which maximum number of tuples is
	 * queried.
	 * 
	 * @return all {@link ContentCooccurrenceTuple}s with size no larger than
	 * the supplied limit
	 * @throws RalreTraException if a problem occurs during the retrieval of the
	 * tuples from the database
	 */
	public Collection<ContentCooccurrenceTuple> getContentCooccurrenceTuples(DatabaseSession session, long contentId, int limit)
			throws RalreTraException;
}
