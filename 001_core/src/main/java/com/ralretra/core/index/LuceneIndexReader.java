package com.ralretra.core.index;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Result;

import java.util.Collection;

/**
 * Interface to query the Lucene-Index.
 */
public interface LuceneIndexReader {

    /**
     * Performs a query to find all {@link Result}s with given {@link Query} only the maxResults Results are returned
     *
     * @param queryM The {@link String}-represenation of the {@link Query}.
     * @param maxResultsM The maximum results to be returned
     * @return The {@link Collection} with {@link Result}s.
     */
    public Collection<Result> search(final String queryM, int maxResultsM) throws RalreTraException;

    /**
     * Getting back the {@link Content} ofr a given ID and {@link Collection} of {@link String}-names which
     * should be recreated from the index.
     *
     * @param idM
     * @param fieldNamesM
     * @return The found {@link Content} is the {@link Collection} does not null...
     */
    public Content getContent(long idM, Collection<String> fieldNamesM) throws RalreTraException;

    /**
     * Getting back the DF value for the given term.
     *
     * @param termM
     * @return The value of the DF query for this given term.
     */
    public int getDF(String termM) throws RalreTraException;

    /**
     * Returns an int, like getDF.
     */
    public int getMaxDoc() throws RalreTraException;

    /**
     * Method which will return the content-field in the index for the given content ID.
     *
     * @return The {@link String}
     */
    public String getContentText(long contentIdM) throws RalreTraException;

    /**
     * The wildcard lets implementations return a collection of any Result subtype; callers can
     * read from it but not add to it. As varargs, it accepts no id, several ids or a Long array.
     */
    public Collection<? extends Result> getResults(Long... ids) throws RalreTraException;

    /**
     * Takes boxed ids in a Collection, unlike getContent and getContentText, which take one
     * primitive long per call.
     */
    public Collection<String> getFieldValues(String fieldNameM, Collection<Long> idsM) throws RalreTraException;

    public Collection<String> getFieldNames(Collection<Long> idsM) throws RalreTraException;
}
