package com.ralretra.core.analyzer;

/** Not yet written. */
public class ContentAnalyzerImpl implements com.ralretra.core.analyzer.ContentAnalyzer {

	public void setContentAnalyzerJob(com.ralretra.core.analyzer.ContentAnalyzerJob a0) {
		throw new UnsupportedOperationException();
	}

	public void run() {
		throw new UnsupportedOperationException();
	}

}
