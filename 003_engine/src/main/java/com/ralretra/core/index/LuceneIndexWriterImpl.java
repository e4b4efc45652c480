package com.ralretra.core.index;

/** Not yet written. */
public class LuceneIndexWriterImpl implements com.ralretra.core.index.LuceneIndexWriter {

	public void add(com.ralretra.core.model.Content a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void remove(com.ralretra.core.model.Content a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void update(com.ralretra.core.model.Content a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void init() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void close() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public int getGlobalTermFreq(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException, java.io.IOException {
		throw new UnsupportedOperationException();
	}

	public double getNumberOfTerms() throws java.io.IOException, com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

}
