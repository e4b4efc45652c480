package com.ralretra.core.repository;

/** Not yet written. */
public class RepositoryReaderImpl implements com.ralretra.core.repository.RepositoryReader {

	public RepositoryReaderImpl(org.hibernate.SessionFactory arg) {
	}

	public boolean isEmpty() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public boolean contains(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Content getContent(long a0, java.util.Collection<java.lang.String> a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Content getContent(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Content getContent(long a0, boolean a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Content getContent(java.lang.String a0, java.lang.String a1, boolean a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Content getContent(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Concept getConcept(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Concept getConcept(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getRelatedConcepts(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getRelatedConceptsByConcept(com.ralretra.core.model.Concept a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getRelatedConceptsByConcepts(java.util.Collection<com.ralretra.core.model.Concept> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getConcepts(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.ContentConceptTuple getContentConceptTuple(long a0, long a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.ContentCooccurrenceTuple getContentCooccurrenceTuple(long a0, long a1, long a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.ContentConceptTuple> getContentConceptTuples(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.ContentConceptTuple> getContentConceptTuples(long a0, int a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.ContentConceptTuple> getContentConceptTuplesByConceptId(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.ContentCooccurrenceTuple> getContentCooccurrenceTuples(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.ContentCooccurrenceTuple> getContentCooccurrenceTuples(long a0, int a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.Long> getAllContentIds() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Cooccurrence getCooccurrence(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Cooccurrence getCooccurrence(long a0, long a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Cooccurrence> getCooccurrences(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Content> getContentByProvider(java.lang.String a0, boolean a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> getResults(java.lang.Long[] a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getContentTypes() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAttributesByProvider(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAttributesByType(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> getRelatedContent(long a0, double a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> getRelatedContent(java.util.Collection<java.lang.Long> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> getRelatedContent(long a0, double a1, com.ralretra.core.model.RelationEqualizer a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Relation getRelation(long a0, long a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public int getRelationCount(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public boolean isRelated(long a0, long a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public int getDocumentFrequency(com.ralretra.core.model.Concept a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getSubCategories(java.util.Collection<java.lang.String> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Relation> getReasoningLightRelations(java.util.Set<java.lang.Long> a0, java.lang.String a1, java.util.Set<java.lang.Long> a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Relation> getReasoningLightRelations(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Statement> getReasoningLightStatements(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Statement> getReasoningLightStatements(java.util.Set<java.lang.Long> a0, java.lang.String a1, java.util.Set<java.lang.Long> a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Statement> getReasoningLightStatements(java.lang.String a0, java.lang.String a1, java.lang.String a2, double a3) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.Long> getContentRelatedToContext(java.util.Collection<java.lang.Long> a0, java.util.Collection<java.lang.Long> a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.Long> getContentsContainingAttribute(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAttributeNames(java.util.Collection<java.lang.Long> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getKeyAttributeNames(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Content> getContentOfProvidersWithSecurityFilter(boolean a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.Long> getContentIdsOfProvidersWithoutSecurityFilter() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Content> getContentOfProvidersWithoutSecurityFilter(boolean a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAllAttributeNames() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Statement> getStatements(long a0, java.lang.String a1, long a2, double a3, int a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Statement> getStatements(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Statement> getStatements(long a0, long a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Statement> getStatements(long a0, int a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Statement getStatement(long a0, java.lang.String a1, long a2, int a3, boolean a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Statement getStatement(long a0, java.lang.String a1, long a2, int a3) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.UsageTrackerItem getUsageTrackerItem(java.lang.String a0, long a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public boolean isExistingContent(long a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

}
