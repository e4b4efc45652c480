package com.ralretra.core.client;

/** Not yet written. */
public class ClientFacadeImpl implements com.ralretra.core.client.ClientFacade {

	public java.util.Collection<java.lang.String> getActions(java.lang.String a0, java.lang.String a1, long a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Content getContent(java.lang.String a0, java.lang.String a1, long a2, java.util.Collection<java.lang.String> a3, boolean a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Content getContent(java.lang.String a0, java.lang.String a1, long a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> search(java.lang.String a0, java.lang.String a1, java.lang.String a2, int a3, java.lang.String a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> search(java.lang.String a0, java.lang.String a1, java.lang.String a2, int a3, boolean a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getRelatedConcepts(java.lang.String a0, java.lang.String a1, java.util.Collection<java.lang.String> a2, boolean a3) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getRelatedConcepts(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getConcepts(java.lang.String a0, java.lang.String a1, java.util.Collection<com.ralretra.core.model.Result> a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getConcepts(java.lang.String a0, java.lang.String a1, long a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.model.Relation getRelation(java.lang.String a0, java.lang.String a1, long a2, long a3) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAttributeNames(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAttributeNames(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAllAttributeNames(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Statement> getStatements(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, double a5, int a6) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addOrUpdateStatement(java.lang.String a0, java.lang.String a1, long a2, java.lang.String a3, long a4, double a5) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAttributeValues(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAttributeValues(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<java.lang.String> getAttributeValues(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public byte[] getBinaryDataForContent(java.lang.String a0, java.lang.String a1, long a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Concept> getCategories(java.lang.String a0, java.lang.String a1, java.util.Collection<java.lang.String> a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Content> getContentList(java.lang.String a0, java.lang.String a1, java.util.Collection<com.ralretra.core.model.Result> a2, java.util.Collection<java.lang.String> a3, boolean a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> getRelatedContents(java.lang.String a0, java.lang.String a1, long a2, double a3, int a4, com.ralretra.core.model.RelationEqualizer a5) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> getRelatedContents(java.lang.String a0, java.lang.String a1, long a2, double a3, int a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> getRelatedContents(java.lang.String a0, java.lang.String a1, long a2, java.lang.String a3, double a4, int a5, com.ralretra.core.model.RelationEqualizer a6) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Result> getRelatedContents(java.lang.String a0, java.lang.String a1, long a2, java.lang.String a3, double a4, int a5) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.model.Relation> getRelations(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, double a5, int a6) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void performAction(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.util.Collection<com.ralretra.core.model.Parameter> a3, com.ralretra.core.model.Content a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void removeStatement(java.lang.String a0, java.lang.String a1, long a2, java.lang.String a3, long a4) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

}
