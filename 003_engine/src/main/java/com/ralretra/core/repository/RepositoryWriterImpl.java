package com.ralretra.core.repository;

/** Not yet written. */
public class RepositoryWriterImpl implements com.ralretra.core.repository.RepositoryWriter {

	public RepositoryWriterImpl(org.hibernate.SessionFactory arg) {
	}

	public void addOrUpdateContentConceptTuple(long a0, java.lang.String a1, double a2, int a3) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteConcept(com.ralretra.core.model.Concept a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentConceptTuple(com.ralretra.core.model.ContentConceptTuple a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentConceptTuples(java.util.Collection<com.ralretra.core.model.ContentConceptTuple> a0, long a1, int a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentConceptTuples(long a0, int a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentConceptTuples(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentCooccurrenceTuples(java.util.Collection<com.ralretra.core.model.ContentCooccurrenceTuple> a0, long a1, int a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentCooccurrenceTuples(long a0, int a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentCooccurrenceTuples(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentCooccurrenceTuple(com.ralretra.core.model.ContentCooccurrenceTuple a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addOrUpdateContentCooccurrenceTuple(long a0, java.lang.String a1, java.lang.String a2, int a3) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteCooccurrence(com.ralretra.core.model.Cooccurrence a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public boolean addOrUpdateContent(com.ralretra.core.model.Content a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteContent(com.ralretra.core.model.Content a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addOrUpdateContentConceptTuples(java.util.Collection<com.ralretra.core.model.Concept> a0, long a1, int a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addOrUpdateContentCooccurrenceTuples(java.util.Collection<com.ralretra.core.model.Cooccurrence> a0, long a1, int a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addOrUpdateStatement(com.ralretra.core.model.Statement a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addOrUpdateStatements(java.util.Collection<com.ralretra.core.model.Statement> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteStatement(com.ralretra.core.model.Statement a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteStatements(java.util.Collection<com.ralretra.core.model.Statement> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void normalizeStatementWeights(long a0, java.lang.String a1, double a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addUsageTrackerItem(com.ralretra.core.model.UsageTrackerItem a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deleteUsageTrackerItem(com.ralretra.core.model.UsageTrackerItem a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

}
