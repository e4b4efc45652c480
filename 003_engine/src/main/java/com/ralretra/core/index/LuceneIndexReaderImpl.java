package com.ralretra.core.index;

/** Not yet written. */
public class LuceneIndexReaderImpl implements com.ralretra.core.index.LuceneIndexReader {

	public LuceneIndexReaderImpl(com.ralretra.core.index.LuceneIndexWriterImpl arg) {
	}

	public com.ralretra.core.model.Content getContent(long a0, java.util.Collection<java.lang.String> a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> search(java.lang.String a0, int a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public int getDF(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public int getMaxDoc() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<? extends com.ralretra.core.model.Result> getResults(java.lang.Long[] a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.lang.String getContentText(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getFieldValues(java.lang.String a0, java.util.Collection<java.lang.Long> a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getFieldNames(java.util.Collection<java.lang.Long> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

}
