package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Content;

import org.apache.log4j.Logger;

/**
 * Annotation analyzers write whole content objects back instead of tuples or statements.
 */
public abstract class AbstractAnnotationAnalyzerTask extends AbstractAnalyzerTask implements AnnotationAnalyzerTask {
	
	private static Logger LOGGER = Logger.getLogger(AbstractAnnotationAnalyzerTask.class);

	/**
	 * Writes the given content to the repository, adding or updating it.
	 * @param content The new version of the content.
	 */
	protected void updateContent(final Content content) throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("updateContent(Content content=%s) - start", content));

		// The same call serves both new and existing content, so repeated writes of one content
		// are allowed.
		this.pluginHelper.getRepositoryWriter().addOrUpdateContent(content);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("updateContent(Content content=%s) - end", content));
	}
	
}
