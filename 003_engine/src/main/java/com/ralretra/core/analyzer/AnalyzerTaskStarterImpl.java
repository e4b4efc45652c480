package com.ralretra.core.analyzer;

/** Not yet written. */
public class AnalyzerTaskStarterImpl implements com.ralretra.core.analyzer.AnalyzerTaskStarter {

	public void startTask(com.ralretra.core.analyzer.ContentAnalyzerJob a0) {
		throw new UnsupportedOperationException();
	}

}
