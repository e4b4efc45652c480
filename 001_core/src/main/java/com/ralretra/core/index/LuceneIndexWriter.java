package com.ralretra.core.index;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Content;

import java.io.IOException;

/**
 * Interface for handling the {@link Content}s index in a Lucene-Index.
 */
public interface LuceneIndexWriter {

    /**
     * Setting up the {@link Directory} for the Lucene-Index and setting fields which are not indexed and might
     * be indexed if a {@link Content} will be added to the Index
     *
     * @throws RalreTraException
     */
    public void init() throws RalreTraException;

    /**
     * Adding the Content to the index.
     *
     * @param contentM
     */
    public void add(Content contentM) throws RalreTraException;

    /**
     * Removing the {@link Content} from the index.
     *
     * @param contentM
     */
    public void remove(Content contentM) throws RalreTraException;

    /**
     * Updating the {@link Content} in the index.
     *
     * @param contentM
     */
    public void update(Content contentM) throws RalreTraException;

    /**
     * Closing the {@link IndexWriter} an resource.
     */
    public void close() throws RalreTraException;

    /**
     * Getting the global term frequency of the index.
     *
     * @param termM
     */
    public int getGlobalTermFreq(String termM) throws RalreTraException, IOException;

    /**
     * Returns a double, while getGlobalTermFreq returns an int. Both declare IOException besides
     * RalreTraException, so callers must handle both checked types.
     */
    public double getNumberOfTerms() throws IOException, RalreTraException;
}
