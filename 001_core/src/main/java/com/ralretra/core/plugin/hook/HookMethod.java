/*
 * Catalogs the facade calls that hooks can intercept, describing each one by its facade, method
 * name, parameter types, parameter names and return type. HookRequest reads these descriptors to
 * check call arguments by count and type and to map parameter names to positions, and HookResponse
 * checks a result against getReturnType. Several constants share a method name, such as the two
 * for search, so only the parameter types tell those overloads apart. Positions are shared between
 * parameterTypes and parameterNames, so index i means the same parameter in both arrays.
 */
package com.ralretra.core.plugin.hook;

import com.ralretra.core.model.Content;
import com.ralretra.core.model.Relation;
import com.ralretra.core.model.RelationEqualizer;

import java.util.Collection;

/**
 * Parameter types are wrapper classes such as Long and Boolean rather than primitives, which
 * matters because HookRequest compares them with isAssignableFrom against each argument's runtime
 * class: an autoboxed 5L has class Long and matches Long.class, but would not match long.class.
 */
public enum HookMethod {

	/**
	 * Every constant starts with userId and password, so indexes 0 and 1 always name those and the
	 * method-specific arguments begin at index 2.
	 */
	CLIENT_FACADE_GET_ACTIONS(HookService.CLIENT_FACADE, "getActions", new Class[] {String.class, String.class, Long.class }, new String[] { "userId", "password", "contentId" }, Collection.class),
	CLIENT_FACADE_SEARCH(HookService.CLIENT_FACADE,"search", new Class[] {String.class, String.class, String.class, Integer.class, Boolean.class }, new String[] { "userId", "password", "query", "maxResults", "useSmartRanking" }, Collection.class),
	/**
	 * Shares the method name search with CLIENT_FACADE_SEARCH; the fifth parameter, a String
	 * queryForContext here against a Boolean useSmartRanking there, is what separates the two
	 * overloads.
	 */
	CLIENT_FACADE_SEARCH_RELATED_CONTENTS(HookService.CLIENT_FACADE,"search", new Class[] {String.class, String.class, String.class, Integer.class, String.class }, new String[] { "userId", "password", "query", "maxResults", "queryForContext" }, Collection.class),
	CLIENT_FACADE_GET_CONTENT_BY_CONTENT_ID(HookService.CLIENT_FACADE,"getContent", new Class[] {String.class, String.class, Long.class }, new String[] { "userId", "password", "contentId" }, Content.class),
	CLIENT_FACADE_GET_CONTENT_BY_CONTENT_ID_WITH_VISUAL_ATTRIBUTES_AND_FULLTEXT(HookService.CLIENT_FACADE,"getContent", new Class[] {String.class, String.class, Long.class, Collection.class, Boolean.class }, new String[] { "userId", "password", "contentId", "visibleAttributes", "fulltext" }, Content.class),
	CLIENT_FACADE_GET_ALL_ATTRIBUTE_NAMES(HookService.CLIENT_FACADE,"getAllAttributeNames", new Class[] {String.class, String.class }, new String[] { "userId", "password" }, Collection.class),
	CLIENT_FACADE_GET_ALL_CONTENT_TYPES(HookService.CLIENT_FACADE,"getAllContentTypes", new Class[] {String.class, String.class }, new String[] { "userId", "password" }, Collection.class),
	CLIENT_FACADE_GET_ATTRIBUTE_NAMES_BY_QUERY(HookService.CLIENT_FACADE,"getAttributeNames", new Class[] {String.class, String.class, String.class }, new String[] { "userId", "password", "query" }, Collection.class),
	CLIENT_FACADE_GET_ATTRIBUTE_NAMES_BY_QUERY_FOR_CONTEXT_AND_QUERY(HookService.CLIENT_FACADE,"getAttributeNames", new Class[] {String.class, String.class, String.class, String.class }, new String[] { "userId", "password", "queryForContext", "query" }, Collection.class),
	CLIENT_FACADE_GET_ATTRIBUTE_VALUES(HookService.CLIENT_FACADE,"getAttributeValues", new Class[] {String.class, String.class, String.class }, new String[] { "userId", "password", "attributeName" }, Collection.class),
	CLIENT_FACADE_GET_ATTRIBUTE_VALUES_BY_QUERY(HookService.CLIENT_FACADE,"getAttributeValues", new Class[] {String.class, String.class, String.class, String.class }, new String[] { "userId", "password", "attributeName", "query" }, Collection.class),
	CLIENT_FACADE_GET_ATTRIBUTE_VALUES_BY_QUERY_FOR_CONTEXT_AND_QUERY(HookService.CLIENT_FACADE,"getAttributeValues", new Class[] {String.class, String.class, String.class, String.class,String.class }, new String[] { "userId", "password", "attributeName", "queryForContext", "query" }, Collection.class),
	/**
	 * Returns a byte array, so HookResponse accepts a byte[] result for this method and rejects
	 * any other class.
	 */
	CLIENT_FACADE_GET_BINARY_DATA_FOR_CONTENT_BY_CONTENT_ID(HookService.CLIENT_FACADE,"getBinaryDataForContent", new Class[] {String.class, String.class, Long.class }, new String[] { "userId", "password", "contentId" }, byte[].class),
	/**
	 * A Collection parameter accepts any implementation such as ArrayList or HashSet, since the
	 * check is isAssignableFrom; the element types are not checked.
	 */
	CLIENT_FACADE_GET_CATEGORIES(HookService.CLIENT_FACADE,"getCategories", new Class[] {String.class, String.class, Collection.class }, new String[] { "userId", "password", "parentCategories" }, Collection.class),
	CLIENT_FACADE_GET_CONCEPTS_BY_RESULTS(HookService.CLIENT_FACADE,"getConcepts", new Class[] {String.class, String.class, Collection.class }, new String[] { "userId", "password", "results" }, Collection.class),
	CLIENT_FACADE_GET_CONCEPTS_BY_CONTENT_ID(HookService.CLIENT_FACADE,"getConcepts", new Class[] {String.class, String.class, Long.class }, new String[] { "userId", "password", "contentId" }, Collection.class),
	CLIENT_FACADE_GET_CONTENT_LIST(HookService.CLIENT_FACADE,"getContentList", new Class[] {String.class, String.class, Collection.class, Collection.class, Boolean.class }, new String[] { "userId", "password", "results", "visibleAttributes", "fulltext" }, Collection.class),
	CLIENT_FACADE_GET_RELATED_CONCEPTS_FOR_CONCEPT_NAMES(HookService.CLIENT_FACADE,"getRelatedConcepts", new Class[] {String.class, String.class, Collection.class, Boolean.class }, new String[] { "userId", "password", "conceptNames", "isIntersection" }, Collection.class),
	CLIENT_FACADE_GET_RELATED_CONCEPTS_FOR_WORD(HookService.CLIENT_FACADE,"getRelatedConcepts", new Class[] {String.class, String.class, String.class }, new String[] { "userId", "password", "conceptName" }, Collection.class),
	CLIENT_FACADE_GET_RELATED_CONTENTS_FOR_CONTEXT_CONTENT_ID_BY_QUERY(HookService.CLIENT_FACADE,"getRelatedContents", new Class[] {String.class, String.class, Long.class, String.class, Double.class, Integer.class }, new String[] { "userId", "password", "contextContentId", "query", "minWeight", "maxResults" }, Collection.class),
	CLIENT_FACADE_GET_RELATED_CONTENTS_FOR_CONTEXT_CONTENT_ID_BY_QUERY_WITH_RELATION_EQUALIZER(HookService.CLIENT_FACADE, "getRelatedContents", new Class[] { String.class, String.class, Long.class, String.class, Double.class, Integer.class, RelationEqualizer.class }, new String[] { "userId", "password", "contextContentId", "query", "minWeight", "maxResults", "relationEqualizer" }, Collection.class),
	CLIENT_FACADE_GET_RELATED_CONTENTS_FOR_CONTEXT_CONTENT_ID(HookService.CLIENT_FACADE,"getRelatedContents", new Class[] {String.class, String.class, Long.class, Double.class, Integer.class }, new String[] { "userId", "password", "contextContentId", "minWeight", "maxResults" }, Collection.class),
	CLIENT_FACADE_GET_RELATED_CONTENTS_FOR_CONTEXT_CONTENT_ID_WITH_RELATION_EQUALIZER(HookService.CLIENT_FACADE, "getRelatedContents", new Class[] { String.class, String.class, Long.class, Double.class, Integer.class, RelationEqualizer.class }, new String[] { "userId", "password", "contextContentId", "minWeight", "maxResults", "relationEqualizer" }, Collection.class),
	CLIENT_FACADE_GET_RELATION(HookService.CLIENT_FACADE, "getRelation", new Class[] { String.class, String.class, Long.class, Long.class }, new String[] { "userId", "password", "contentId", "anotherContentId" }, Relation.class),
	CLIENT_FACADE_GET_RELATIONS(HookService.CLIENT_FACADE, "getRelations", new Class[] { String.class, String.class, String.class, String.class, String.class, Double.class, Integer.class }, new String[] { "userId", "password", "subjectQuery", "predicate", "objectQuery", "minWeight", "maxResults" }, Collection.class), 
	CLIENT_FACADE_GET_STATEMENTS(HookService.CLIENT_FACADE,"getStatements", new Class[] {String.class, String.class, String.class, String.class, String.class, Double.class, Integer.class }, new String[] { "userId", "password", "subjectQuery", "predicate", "objectQuery", "minWeight", "maxResults" }, Collection.class),
	/**
	 * A void.class return type means HookResponse accepts only a null result, because void.class
	 * is not assignable from the class of any object.
	 */
	CLIENT_FACADE_PERFORM_ACTION(HookService.CLIENT_FACADE, "performAction", new Class[] {String.class, String.class, String.class, Collection.class, Content.class}, new String[] { "userId", "password", "action", "parameters", "content" }, void.class),
	CLIENT_FACADE_ADD_OR_UPDATE_STATEMENT(HookService.CLIENT_FACADE, "addOrUpdateStatement", new Class[] {String.class, String.class, Long.class, String.class, Long.class, Double.class}, new String[] { "userId", "password", "subjectContentId", "predicate", "objectContentId", "weight" }, void.class),
	CLIENT_FACADE_REMOVE_STATEMENT(HookService.CLIENT_FACADE, "removeStatement", new Class[] {String.class, String.class, Long.class, String.class, Long.class}, new String[] { "userId", "password", "subjectContentId", "predicate", "objectContentId" }, void.class);

	/**
	 * The constructor of the enum type.
	 * @param facade The facade the method belongs to. For example "ClientFacade".
	 * @param methodName The name of the method
	 * @param parameterTypes The parameter classes of the methods.
	 * @param parameterNames The names of the parameters. The number of parameters must be the same as the number of parameter classes.
	 * The names of the parameters does not need to match with the names of the facade method parameters.
	 * @param returnType The return type of the facade type or void as "void.class".
	 */
	HookMethod(HookService facade, String methodName, Class<?>[] parameterTypes, String[] parameterNames, Class<?> returnType) {
		// The two arrays must have equal length: getParameterCount reads parameterTypes, while
		// getParameterIndex and getParameterName index parameterNames up to that count, so a
		// shorter names array leads to ArrayIndexOutOfBoundsException.
		this.facade = facade;
		this.parameterTypes = parameterTypes;
		this.parameterNames = parameterNames;
		this.returnType = returnType;
		this.methodName = methodName;
	}

	public HookService getFacade() { return this.facade; }

	public String getMethodName() { return this.methodName; }

	/**
	 * HookRequest compares the number of supplied arguments against this length; for
	 * CLIENT_FACADE_GET_ALL_CONTENT_TYPES it is 2.
	 */
	public int getParameterCount() { return this.parameterTypes.length; }

	/**
	 * Linear scan returning the first exact, case-sensitive match or -1 when none matches; for
	 * CLIENT_FACADE_SEARCH, "maxResults" gives 3 and "MaxResults" gives -1. A null name throws
	 * NullPointerException from equals.
	 */
	public int getParameterIndex(String parameterName) {
		int parameterIndex = -1;
		for(int i = 0; i < this.getParameterCount(); i++) {
			if(parameterName.equals(this.parameterNames[i])) {
				parameterIndex = i;
				break;
			}
		}
		return parameterIndex;
	}

	/**
	 * The index must lie between 0 and getParameterCount minus 1, otherwise the array access
	 * throws.
	 */
	public String getParameterName(int parameterIndex) { return this.parameterNames[parameterIndex]; }

	public Class<?> getParameterType(int parameterIndex) { return this.parameterTypes[parameterIndex]; }

	/**
	 * Chains the two lookups, so an unknown name yields index -1 and the array access throws
	 * ArrayIndexOutOfBoundsException instead of returning null.
	 */
	public Class<?> getParameterType(String parameterName) { return this.getParameterType(this.getParameterIndex(parameterName)); }

	public Class<?> getReturnType() { return this.returnType; }

	/**
	 * Every constant shown here uses CLIENT_FACADE.
	 */
	private HookService facade;
	private String methodName;
	private String[] parameterNames;
	private Class<?>[] parameterTypes;
	private Class<?> returnType;
}
