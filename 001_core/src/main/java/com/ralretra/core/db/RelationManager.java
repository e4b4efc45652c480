package com.ralretra.core.db;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Relation;
import com.ralretra.core.model.RelationEqualizer;
import com.ralretra.core.model.Statement;

import java.io.Serializable;
import java.util.Collection;

/**
 * Retrieves or stores {@link Relation} and {@link Statement} objects in and from the underlying database.
 * 
 */
public interface RelationManager extends Serializable {
	/**
	 * Returns an estimate of the number of cooccurrences of a given concept with a
	 * certain weight within a certain set of documents. If the specified
	 * timestamp is invalid (e.g.: <code>0</code> or <code>-1</code>), the
	 * cooccurrences have to be searched within every document in the core.
	 * 
	 * @param session the database session to be used
	 * @param timestampStart start timestamp, has to be valid
	 * @param type the type of the statements
	 * @param conceptID the ID of the concept whose cooccurrences are desired
	 * @param weight the weight of the cooccurrences (with no order) for a certain
	 * gain
	 * @param limit maximum number of results to be returned
	 * @return an unsorted collection of {@link Statement} objects
	 * @throws RalreTraException if any error occurs during the retrieval of the
	 * statements from the database
	 */
	public Collection<Statement> getStatements(DatabaseSession session, long timestampStart, String type, long conceptID, double weight,
			int limit) throws RalreTraException;

	/**
	 * Returns a specific statement of a certain index or a new statement object if
	 * the statement does not yet exist.
	 * 
	 * @param session the database session to be used
	 * @param sourceConceptID one of the desired statement's concepts
	 * @param type the type of the desired statement
	 * @param contentID a timestamp indicating the statement's content
	 * @param index the statement's index. Use this flag to access two independent
	 * {@link Statement}s that may exist between a pair of concepts in a single
	 * source.
	 * @return the statement matching the given parameters. If there is no
	 * statement in the database, a new {@link Statement} object will be returned.
	 * @throws RalreTraException if an error occurs during the retrieval of the
	 * statement from the database.
	 */
	public Statement getStatement(DatabaseSession session, long sourceConceptID, String type, long contentID, int index)
			throws RalreTraException;

	/**
	 * Same lookup as the index overload, with an additional boolean flag that narrows which
	 * statement is matched.
	 */
	public Statement getStatement(DatabaseSession session, long sourceConceptID, String type, long contentID, int index, boolean creatorId)
			throws RalreTraException;

	/**
	 * Returns a specific statement created by a <b>human</b> or a new statement
	 * object if the statement does not yet exist in the database.<br>
	 * Use this method if you want to update an already existing statement, do
	 * nothing or add a custom statement.<br>
	 * <br>
	 * Note: Do not use this method apply only those statements that have been
	 * created by a human. This method will always default to the manual statement
	 * for fact hashkey 0 (new manual statement). If you want to access the
	 * implicit statements created by automatic core analysis use
	 * {@link RelationManager#getStatement(DatabaseSession, long, String, long, int)}.
	 * 
	 * @param session the database session to be used
	 * @param sourceConceptID one of the desired statement's concepts. Use -1 for
	 * any concept in combination with {@link ContextMode#EXACT}
	 * @param type the type of the desired statement
	 * @param contentID the content ID
	 * @return the statement matching the given parameters. If there is no
	 * statement in the database, a new {@link Statement} object will be returned.
	 * @throws RalreTraException if an error occurs during the retrieval of the
	 * statement from the database.
	 */
	public Statement getCustomStatement(DatabaseSession session, long sourceConceptID, String type, long contentID) throws RalreTraException;

	/**
	 * Adds a new statement to the database, if the statement does not yet exist in
	 * the core. Does nothing, if the statement already exists.
	 * 
	 * @param session the database session to be used
	 * @param statement the statement which should be added
	 * @throws RalreTraException if an error occurs during the addition of the
	 * statements in the database
	 */
	public void addStatement(DatabaseSession session, Statement statement) throws RalreTraException;

	/**
	 * Updates a certain statement object in the database.
	 * 
	 * @param session the database session to be used
	 * @param statement the statement which should be updated
	 * @throws RalreTraException if an error occurs during the statement update in the
	 * database
	 */
	public void updateStatement(DatabaseSession session, Statement statement) throws RalreTraException;

	/**
	 * Deletes a statement from the database.
	 * 
	 * @param session the database session to be used
	 * @param statement the statement which should be deleted
	 * @throws RalreTraException if an error occurs during the deletion of the
	 * statements from the database
	 */
	public void deleteStatement(DatabaseSession session, Statement statement) throws RalreTraException;

	/**
	 * Returns a relation object between two specified concepts.
	 * 
	 * @param session the database session to be used
	 * @param sourceConceptID the ID of one of the relation's concepts
	 * @param targetConceptID the other concept of the desired relation
	 * @return the relation matching the given parameters. If there is no relation
	 * in the database, a new {@link Relation} object will be returned.
	 */
	public Relation getRelation(DatabaseSession session, long sourceConceptID, long targetConceptID) throws RalreTraException;

	/**
	 * Returns the collection of statement objects for the specified conceptIDs.
	 * 
	 * @param session the database session to be used
	 * @param sourceConceptID the ID of one of the statements' concepts
	 * @param targetConceptID the other concept of the desired statements
	 * @return an unsorted collection of statements between the specified concepts.
	 * If there is no statement, an empty collection will be returned.
	 */
	public Collection<Statement> getStatements(DatabaseSession session, long sourceConceptID, long targetConceptID) throws RalreTraException;

	/**
	 * Returns the collection of statement objects for the specified contentID.
	 *
	 * @param session the database session to be used
	 * @param contentID The content ID for which the statements should be returned
	 * @param limit Limit to number of statements
	 * @return an unsorted collection of statements for the specified contentID. If
	 * there is no statement, an empty collection will be returned.
	 */
	public Collection<Statement> getStatements(DatabaseSession session, long contentID, int limit) throws RalreTraException;

	/**
	 * Returns the collection of statement objects for the specified contentID.
	 *
	 * @param session the database session to be used
	 * @param contentID The content ID for which the statements should be returned
	 * @return an unsorted collection of statements for the specified contentID. If
	 * there is no statement, an empty collection will be returned.
	 */
	public Collection<Statement> getStatements(DatabaseSession session, long contentID) throws RalreTraException;

	/**
	 * Returns the number of statements within a specified content collection.
	 * 
	 * @param session the database session to be used.
	 * @param contentID the content ID, parts or the reference timestamp.
	 * @return the number of statements for the specified contentID.
	 */
	public int getStatementCount(DatabaseSession session, long contentID) throws RalreTraException;

	/**
	 * Returns the number of relations of a given concept.
	 * 
	 * @param session the database session to be used.
	 * @param conceptID the ID of the concept for which the number of relations
	 * should be calculated.
	 * @return the number of relations for the specified conceptID.
	 */
	public int getRelationCount(DatabaseSession session, long conceptID) throws RalreTraException;

	/**
	 * Checks, if a pair of concepts exist within a statement and thus within a
	 * relation between the concepts.
	 * 
	 * @param session the database session to be used
	 * @param sourceConceptID the ID of one of the concept of the pair.
	 * @param targetConceptID the ID of the second concept of the pair.
	 * @return true if the concepts exist within a statement.
	 * @throws RalreTraException if an error occurs during the search in the database.
	 */
	public boolean areRelated(DatabaseSession session, long sourceConceptID, long targetConceptID) throws RalreTraException;

	/**
	 * Deletes all statements using the given content.
	 * 
	 * @param session the database session to be used
	 * @param contentID the content ID
	 * @throws RalreTraException if a problem occurs while deleting the statements of
	 * the specified content
	 */
	public void deleteAllStatementsOfContent(DatabaseSession session, long contentID) throws RalreTraException;

	/**
	 * Returns all relations for a set of concepts on the depth specified.
	 * 
	 * @param session the database session to be used
	 * @param startConceptID the starting concept for the inquiry.
	 * @param relationDepth how deep the relation should be analyzed.
	 * @return all related concepts to the given concept.
	 */
	public Collection<Relation> getRelations(DatabaseSession session, long startConceptID, double relationDepth) throws RalreTraException;

	/**
	 * Returns the relations among the given concept IDs, with no depth traversal.
	 */
	public Collection<Relation> getRelations(DatabaseSession session, Collection<Long> conceptIds) throws RalreTraException;

	/**
	 * Same depth-limited traversal as the two-argument form, with relation weights passed through
	 * the given equalizer.
	 */
	public Collection<Relation> getRelations(DatabaseSession session, long startConceptID, double relationDepth, RelationEqualizer equalizer)
			throws RalreTraException;

	/*
	 * *******************************************************
	 * 
	 * Reasoning Light Methods
	 * 
	 * *******************************************************
	 */
	/**
	 * Returns all statements relevant for reasoning light. This does not include
	 * the implicit statements created between concepts inside a content object.
	 * 
	 * @param session the database session to be used
	 * @param contentIds the content IDs
	 * @param orderString the timestamps to be analyzed in the query
	 * @param conceptIds the set of concepts which should be examined in the
	 * query
	 * @return all statements relevant for the reasoning light scenario.
	 * @throws RalreTraException if a problem occurs while retrieving the statements
	 * relevant for the reasoning light scenario from the database.
	 */
	public Collection<Statement> getReasoningLightStatements(DatabaseSession session, Long[] contentIds, String orderString, Long[] conceptIds)
			throws RalreTraException;

	/**
	 * Relation counterpart of getReasoningLightStatements and takes the same filters. The content
	 * and concept arrays restrict which statements are considered, and orderString is passed
	 * through to the query.
	 */
	public Collection<Relation> getReasoningLightRelations(DatabaseSession session, Long[] contentIds, String orderString, Long[] conceptIds)
			throws RalreTraException;

	/**
	 * Returns those content IDs from contentIds that relate to the given context IDs; both
	 * collections act as filters.
	 */
	public Collection<Long> getContentRelatedToContext(DatabaseSession session, Collection<Long> contextIds, Collection<Long> contentIds)
			throws RalreTraException;

	/**
	 * Rescales the weights of one content's statements of one type by the given scale factor.
	 */
	public void normalizeStatementWeights(DatabaseSession session, long contentId, String type, double scale) throws RalreTraException;
}
