package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.analyzer.ContentAnalyzerContext;
import com.ralretra.core.analyzer.ContentAnalyzerJob;
import com.ralretra.core.model.Content;
import com.ralretra.core.plugin.AbstractPlugin;

/**
 * Base for analyzer tasks; setContext must be called before execute or any accessor, since
 * getContent and the job checks read the context.
 */
public abstract class AbstractAnalyzerTask extends AbstractPlugin implements AnalyzerTask {
	
	public abstract void execute();
	
	/* (non-Javadoc)
	 * @see com.ralretra.core.plugin.analyzer.AnalyzerTask#setContext(com.ralretra.core.analyzer.ContentAnalyzerContext)
	 */
	@Override
	public void setContext(ContentAnalyzerContext context) {
		this.context = context;
		// Caches the id at context time, so a later setContent on the context does not change
		// CURRENT_CONTENT while getContent would.
		this.CURRENT_CONTENT = context.getContent().getContentId();
	}
	
	private ContentAnalyzerContext context;
	
	/** Id of the content currently being processed. */
	protected long CURRENT_CONTENT;
	
	/**
	 * Returns an instance of the {@link Content} currently being processed.
	 */
	protected Content getContent() {
		return context.getContent();
	}
	
	/**
	 * Returns true if this content analyzer has been executed for deletion of the current content
	 * (job type 2).
	 */
	protected boolean isDeleteJob() {
		return context.getJobType() == ContentAnalyzerJob.JOB_DELETE;
	}
	
	/**
	 * Returns true if this content analyzer has been executed for creation of the current content
	 * (job type 0).
	 */
	protected boolean isNewJob() {
		return context.getJobType() == ContentAnalyzerJob.JOB_ADD;
	}
	
	/**
	 * Returns true if this content analyzer has been executed for updating of the current content
	 * (job type 1).
	 */
	protected boolean isUpdateJob() {
		return context.getJobType() == ContentAnalyzerJob.JOB_UPDATE;
	}
	
}
