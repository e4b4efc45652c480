/*
 * Records and reads the concept and co-occurrence tuples of whichever content the task is
 * analysing. Each method fetches the content id through getContent() at call time and passes it,
 * with the caller's arguments and a limit of -1, to the repository writer or reader held in
 * pluginHelper. So setContext must run before any of them, since until then getContent()
 * dereferences a null context field. Because the id is re-read from the context on each call
 * rather than taken from CURRENT_CONTENT, replacing the context's content sends later tuple calls
 * to the new content.
 */
package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.ContentConceptTuple;
import com.ralretra.core.model.ContentCooccurrenceTuple;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Concept analyzers read and write concept and co-occurrence tuples of the current content.
 */
public abstract class AbstractConceptAnalyzerTask extends AbstractAnalyzerTask implements ConceptAnalyzerTask {

	private static Logger LOGGER = Logger.getLogger(AbstractConceptAnalyzerTask.class);
	
	
	/**
	 * Stores one concept with its significance and frequency against the current content. Whether
	 * a row is added or replaced is left to the repository writer, and an exception from the
	 * writer propagates without the end line being logged.
	 */
	protected void addOrUpdateContentConceptTuple(String conceptName, double significance, int frequency) throws RalreTraException {
		// The isDebugEnabled guard keeps String.format from building the message when debug
		// logging is off; every method here logs its start and end lines this way.
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(
				"addOrUpdateContentConceptTuple(" +
					"conceptName=%s, " +
					"significance=%s, " +
					"frequency=%s)" + " - start",
				conceptName, 
				significance,
				frequency));
		}

		this.pluginHelper.getRepositoryWriter().addOrUpdateContentConceptTuple(this.getContent().getContentId(), conceptName, significance, frequency);
		
		if(LOGGER.isDebugEnabled())
			LOGGER.debug(String.format(
				"addOrUpdateContentConceptTuple(" +
					"conceptName=%s, " +
					"significance=%s, " +
					"frequency=%s)" + " - end",
				conceptName, 
				significance, 
				frequency));
	};
	
	/**
	 * Stores a frequency for the pair of concept names within the current content. The names are
	 * passed in the given argument order, and nothing here checks that they differ or are
	 * non-null.
	 */
	protected void addOrUpdateContentCooccurrenceTuple(String conceptName, String anotherConceptName, int frequency) throws RalreTraException {
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(
					"addOrUpdateContentCooccurrenceTuple(" +
						"conceptName=%s, " +
						"anotherConceptName=%s, " +
						"frequency=%s)" + " - start",
					conceptName, 
					anotherConceptName,
					frequency));
		}

		this.pluginHelper.getRepositoryWriter().addOrUpdateContentCooccurrenceTuple(this.getContent().getContentId(), conceptName, anotherConceptName, frequency);
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(
					"addOrUpdateContentCooccurrenceTuple(" +
						"conceptName=%s, " +
						"anotherConceptName=%s, " +
						"frequency=%s)" + " - end",
					conceptName, 
					anotherConceptName,
					frequency));
		}
	};
	
	/**
	 * Returns all concept tuples of the current content (limit -1).
	 */
	protected Collection<ContentConceptTuple> getContentConceptTuples() throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("getContentConceptTuples() - start"));
		
		// The reader's collection is returned as is, with no copy or null check, so an empty or
		// null result reaches the caller unchanged.
		Collection<ContentConceptTuple> result = 
			this.pluginHelper.getRepositoryReader().getContentConceptTuples(this.getContent().getContentId(), -1);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("getContentConceptTuples() - end"));
		
		return result;
	}
	
	/**
	 * Reads co-occurrence tuples the same way getContentConceptTuples reads concept tuples,
	 * returning the reader's collection unchanged.
	 */
	protected Collection<ContentCooccurrenceTuple> getContentCooccurrenceTuples() throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("getContentCooccurrenceTuples() - start"));
		
		Collection<ContentCooccurrenceTuple> result = 
			this.pluginHelper.getRepositoryReader().getContentCooccurrenceTuples(this.getContent().getContentId(), -1);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("getContentCooccurrenceTuples() - end"));
		
		return result;
	}
	
	/**
	 * Without arguments, deletes all concept tuples of the current content (limit -1).
	 */
	protected void removeContentConceptTuples() throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeContentConceptTuples() - start"));
		
		this.pluginHelper.getRepositoryWriter().deleteContentConceptTuples(this.getContent().getContentId(), -1);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeContentConceptTuples() - end"));
	}
	
	/**
	 * Deletes only the given tuples of the current content, all of them (limit -1).
	 */
	protected void removeContentConceptTuples(Collection<ContentConceptTuple> contentConceptTuples) throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeContentConceptTuples() - start"));
		
		this.pluginHelper.getRepositoryWriter().deleteContentConceptTuples(contentConceptTuples, this.getContent().getContentId(), -1);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeContentConceptTuples() - end"));
	}

	/**
	 * Without arguments, deletes all co-occurrence tuples of the current content (limit -1).
	 */
	protected void removeContentCooccurrenceTuples() throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeContentCooccurrenceTuples() - start"));
		
		this.pluginHelper.getRepositoryWriter().deleteContentCooccurrenceTuples(this.getContent().getContentId(), -1);
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeContentCooccurrenceTuples() - end"));
	}
	
	/**
	 * Deletes only the given co-occurrence tuples of the current content, all of them (limit -1).
	 */
	protected void removeContentCooccurrenceTuples(Collection<ContentCooccurrenceTuple> contentCooccurrenceTuples) throws RalreTraException {
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(
					"removeContentCooccurrenceTuples(" +
					"Collection<ContentCooccurrenceTuple> contentCooccurrenceTuples" + ") - start"));
		}

		// The caller's collection goes to the writer unfiltered, and an empty collection still
		// leads to a writer call.
		this.pluginHelper.getRepositoryWriter().deleteContentCooccurrenceTuples(contentCooccurrenceTuples, this.getContent().getContentId(), -1);
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(
					"removeAllContentCooccurrenceTuples(" +
					"Collection<ContentCooccurrenceTuple> contentCooccurrenceTuples" + ") - end"));
		}
	}
}
