package com.ralretra.core.repository;

import com.ralretra.core.model.Content;

import java.io.Serializable;

/**
 * A content to add to, update in or delete from the repository.
 */
public class RepositoryJob implements Serializable {

	private static final long serialVersionUID = 6320931578227160423L;

	/** What to do with the content */
	public enum RepositoryJobType {
		ADD, UPDATE, DELETE
	}

	private Content content;
	private RepositoryJobType jobType;

	public RepositoryJob(Content content, RepositoryJobType jobType) {
		this.content = content;
		this.jobType = jobType;
	}

	public Content getContent() {
		return content;
	}

	public RepositoryJobType getJobType() {
		return jobType;
	}

	@Override
	public String toString() {
		return "RepositoryJob [jobType=" + jobType + ", content=" + content + "]";
	}
}
