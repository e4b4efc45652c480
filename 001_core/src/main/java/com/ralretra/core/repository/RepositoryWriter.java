package com.ralretra.core.repository;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.ContentConceptTuple;
import com.ralretra.core.model.ContentCooccurrenceTuple;
import com.ralretra.core.model.Cooccurrence;
import com.ralretra.core.model.Statement;
import com.ralretra.core.model.UsageTrackerItem;

import java.util.Collection;

/**
 * <p>
 * This interface defines an API for writing repository data (contents, concepts, cooccurrences).
 * </p>
 * <p>
 * <b>Important note:</b> the writer is explicitly NOT responsible for synchronizing the cooccurrence records with the
 * content concept tuples. I.e. after deleting a content concept tuples, cooccurrence records might exist that are no
 * longer valid (e.g. if a content contains the information that A and B cooccur, but B is deleted, then the
 * cooccurrence rules will still indicate that A and B cooccur in the content). The client of this RepositoryClient
 * implementation is responsible for managing cooccurrence rules.
 */
public interface RepositoryWriter {

	/**
	 * Adds the content concept tuple or updates the weight and count values if the given tuples already exists.
	 * 
	 * @param contentId id of the content
	 * @param conceptName name of the concept
	 * @param weight weight of the content concept tuple
	 * @param count count of the content concept tuple
	 */
	public void addOrUpdateContentConceptTuple(long contentId, String conceptName, double weight, int count)
			throws RalreTraException;

	/**
	 * Deletes the specified concept.
	 * 
	 * @param concept the concept to delete
	 */
	public void deleteConcept(Concept concept) throws RalreTraException;

	/**
	 * Deletes the specified content concept tuple.
	 * 
	 * @param contentConcept the content concept tuple to delete.
	 */
	public void deleteContentConceptTuple(ContentConceptTuple contentConcept) throws RalreTraException;

	/**
	 * Deletes all content concept tuples for a specific content.
	 * 
	 * @param contentId id of the content for which the content concept tuples are to be deleted
	 */
	public void deleteContentConceptTuples(long contentId) throws RalreTraException;

	/**
	 * Deletes all or the first <code>n</code> content concept tuples for a specific content. The tuples are deleted in
	 * descending count order. Thus, if a limit of - 1 is specified, all tuples will be deleted.
	 * 
	 * @param contentId id of the content for which the content concept tuples are to be deleted
	 * @param limit maximum number of tuples to delete
	 */
	public void deleteContentConceptTuples(long contentId, int limit) throws RalreTraException;

	/**
	 * Deletes all or the first <code>n</code> content concept tuples. The tuples are deleted in descending count order.
	 * Thus, if a limit of - 1 is specified, all tuples will be deleted.
	 *
	 * @param ccts the collection of tuples for which entries should be deleted
	 * @param contentId id of the content for which the content concept tuples are to be deleted
	 * @param limit maximum number of tuples to delete
	 */
	public void deleteContentConceptTuples(Collection<ContentConceptTuple> ccts, long contentId, int limit)
			throws RalreTraException;

	/**
	 * Deletes all content cooccurrence tuples for a specific content.
	 * 
	 * @param contentId id of the content for which the content cooccurrence tuples are to be deleted
	 */
	public void deleteContentCooccurrenceTuples(long contentId) throws RalreTraException;

	/**
	 * Deletes all or the first <code>n</code> content cooccurrence tuples for a specific content. The records are
	 * deleted in descending count order. Thus, if a limit of - 1 is specified, all records will be deleted.
	 * 
	 * @param contentId id of the content for which the cooccurrence records are to be deleted
	 * @param limit maximum number of records to delete
	 */
	public void deleteContentCooccurrenceTuples(long contentId, int limit) throws RalreTraException;

	/**
	 * Deletes the specified content cooccurrence tuple.
	 * 
	 * @param contentCooccurrence the content cooccurrence tuple to delete.
	 */
	public void deleteContentCooccurrenceTuple(ContentCooccurrenceTuple contentCooccurrence) throws RalreTraException;

	/**
	 * Deletes all or the first <code>n</code> content occurrence tuples. The records are deleted in descending count
	 * order. Thus, if a limit of - 1 is specified, all records will be deleted.
	 * 
	 * @param ccts the collection of ccts for which entries should be deleted
	 * @param contentId id of the content for which the cooccurrence records are to be deleted
	 * @param limit maximum number of records to delete
	 */
	public void deleteContentCooccurrenceTuples(Collection<ContentCooccurrenceTuple> ccts, long contentId, int limit)
			throws RalreTraException;

	/**
	 * Adds a cooccurrence record for the given contentId or updates the count value if the records already exists.
	 * 
	 * @param contentId id of the content
	 * @param concept1 first concept involved in the interaction record
	 * @param concept2 second concept involved in the interaction record
	 * @param count count of the content cooccurrence record
	 */
	public void addOrUpdateContentCooccurrenceTuple(long contentId, String concept1, String concept2, int count)
			throws RalreTraException;

	/**
	 * Deletes the specified cooccurrence record.
	 * 
	 * @param cooccurrence the cooccurrence record to delete
	 */
	public void deleteCooccurrence(Cooccurrence cooccurrence) throws RalreTraException;

	/**
	 * Adds a new content or updates the attributes, belonging to a content if content already exists in the repository.
	 * 
	 * @param content an ralreTra content object
	 * @return true if new content was added, false if content was updated
	 */
	public boolean addOrUpdateContent(Content content) throws RalreTraException;

	/**
	 * Deletes a content and all associated content concept tuples and content cooccurrence tuples.
	 * 
	 * @param content the content to be deleted
	 */
	public void deleteContent(Content content) throws RalreTraException;

	/**
	 * Add or update content concept tuples for a content. The given concepts are added or updated by incrementing the
	 * count field by the given modifier. Note that the weight field will not be affected by this operation.
	 * 
	 * @param concepts the concepts to process
	 * @param contentId content id to which the concepts should be associated
	 * @param countModifier modifier for the update process; <code>n</code>; any negative value will conduct the
	 *        decrement operation
	 */
	public void addOrUpdateContentConceptTuples(Collection<Concept> concepts, long contentId, int countModifier)
			throws RalreTraException;

	/**
	 * Add or update content cooccurrence tuples for a content. The given cooccurrence tuples are added or updated by
	 * incrementing or decrementing the count field by the given modifiert.
	 * 
	 * @param cooccurrences the cooccurrence tuples to process
	 * @param contentId content id to which the cooccurrence tuples should be associated
	 * @param countModifier modifier for the update process; <code>n</code>; any negative value will conduct the
	 *        decrement operation
	 */
	public void addOrUpdateContentCooccurrenceTuples(Collection<Cooccurrence> cooccurrences, long contentId,
			int countModifier) throws RalreTraException;

	/**
	 * Adds a single statement to the repository or modifies an already existing statement.
	 * 
	 * @param statement the statement to add or modify into the repository
	 */
	public void addOrUpdateStatement(Statement statement) throws RalreTraException;

	/**
	 * Adds a collection of statements to the repository.
	 * <p>
	 * All statements must be associated to the same content id.
	 * </p>
	 * 
	 * @param statements collection of statements to store.
	 */
	public void addOrUpdateStatements(Collection<Statement> statements) throws RalreTraException;

	/**
	 * Deletes the specified {#link Statement}.
	 * 
	 * @param statement the {#link Statement} to delete.
	 */
	public void deleteStatement(Statement statement) throws RalreTraException;

	/**
	 * Deletes all the specified {#link Statement}s.
	 * 
	 * @param statements the {#link Statement}s to delete.
	 */
	public void deleteStatements(Collection<Statement> statements) throws RalreTraException;

	/**
	 * Modifies the weight of all {#link Statement}s filtered by contentId, relationType and minimumRelevance and normalizes them to an avg weight.
	 * 
	 * @param contentId The id of the content, whose statements are to be normalized.
	 * @param relationType Only statements that match the specified relation type are normalized.
	 * @param minimumRelevance Only statements with the same or a higher relevance are normalized.
	 */

	public void normalizeStatementWeights(long contentId, String relationType, double minimumRelevance) throws RalreTraException;

	/**
	 * Adds an usage tracker item.
	 * 
	 * @param usageTrackerItem item to add
	 */
	public void addUsageTrackerItem(UsageTrackerItem usageTrackerItem) throws RalreTraException;

	/**
	 * Deletes an usage tracker item.
	 * 
	 * @param usageTrackerItem item to delete
	 */
	public void deleteUsageTrackerItem(UsageTrackerItem usageTrackerItem) throws RalreTraException;
}
