/*
 * Serves as the base for plugin implementations. It stores identity and configuration values (id,
 * name, class name, vendor, version, init parameters) that a caller assigns through the setters,
 * and it offers empty lifecycle methods for subclasses to override. Its protected read methods
 * give subclasses access to stored data: each logs the call at debug level, then delegates to the
 * repository reader or the index reader that pluginHelper hands out at call time. getContent with
 * fulltext is the only method that draws on both sources.
 */
package com.ralretra.core.plugin;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Concept;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.ContentConceptTuple;
import com.ralretra.core.model.Cooccurrence;
import com.ralretra.core.model.Result;
import com.ralretra.core.model.Statement;

import java.util.Collection;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class AbstractPlugin implements Plugin {

	/**
	 * Wildcard content id for getStatements; the debug message prints it as "any content", and the
	 * value itself is passed to the repository reader unchanged.
	 */
	public static final long ANY_CONTENT = -1l;

	/**
	 * Null predicate used as a wildcard; StringUtils.isEmpty treats null and "" alike, so either
	 * one is logged as "any predicate", while the value is passed on exactly as given.
	 */
	public static final String ANY_PREDICATE = null;

	private static Logger LOGGER = Logger.getLogger(AbstractPlugin.class);

	protected String className;

	protected int id;

	protected Properties initParams;

	protected String name;

	/**
	 * Each instance creates its own helper and sets none of its references, so every lookup falls
	 * through to the service locator unless something calls the helper's setters.
	 */
	protected final PluginHelper pluginHelper = new PluginHelper();

	private String vendor;

	private String version;

	public void destroy() {
	}

	@Override
	public String getClassname() {
		return className;
	}

	public int getId() {
		return id;
	}

	public Properties getInitParams() {
		return initParams;
	}

	public String getName() {
		return name;
	}

	public String getVendor() {
		return vendor;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Empty here, as are destroy, postCreateInstance and preRemoveInstance, so a subclass
	 * overrides only the lifecycle steps it needs.
	 */
	public void init() {
	}

	public void postCreateInstance() {
	}

	public void preRemoveInstance() {
	}

	public void setClassname(String className) {
		this.className = className;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInitParams(Properties initParams) {
		this.initParams = initParams;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Looks up a concept by numeric id; the overload below takes the concept name instead, and
	 * both go straight to the repository reader.
	 */
	protected Concept getConcept(long conceptId) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getConcept(%s)", conceptId));
		}

		return pluginHelper.getRepositoryReader().getConcept(conceptId);
	}

	protected Concept getConcept(String conceptName) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getConcept(%s)", conceptName));
		}

		return pluginHelper.getRepositoryReader().getConcept(conceptName);
	}

	protected Collection<Concept> getConcepts(long contentId)
			throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getConcepts(%s)", contentId));
		}

		return pluginHelper.getRepositoryReader().getConcepts(contentId);
	}

	protected Content getContent(long contentId) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getContent(%s)", contentId));
		}

		return pluginHelper.getRepositoryReader().getContent(contentId);
	}

	/**
	 * Loads the content from the repository with only the given attributes. When fulltext is true
	 * and a content was found, it then fills the fulltext from the index; for a missing id the
	 * null is returned without touching the index.
	 */
	protected Content getContent(long contentId,
			Collection<String> visibleAttributes, boolean fulltext)
			throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getContentList(%s, %s, %s)",
					contentId, visibleAttributes, fulltext));
		}

		Content content = pluginHelper.getRepositoryReader().getContent(
				contentId, visibleAttributes);

		if (null != content && fulltext) {
			content.setFulltext(pluginHelper.getIndexReader().getContentText(
					contentId));
		}

		return content;
	}

	protected Collection<ContentConceptTuple> getContentConceptTuples(
			long contentId) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getContentConceptTuples(%s)",
					contentId));
		}

		return pluginHelper.getRepositoryReader().getContentConceptTuples(
				contentId);
	}

	protected Collection<ContentConceptTuple> getContentConceptTuplesByConceptId(
			long conceptId) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format(
					"executing getContentConceptTuplesByConceptId(%s)",
					conceptId));
		}

		return pluginHelper.getRepositoryReader()
				.getContentConceptTuplesByConceptId(conceptId);
	}

	/**
	 * Both getCooccurrence overloads ask the repository for the co-occurrence of two concepts, one
	 * by ids and one by names, passing them in the order given.
	 */
	protected Cooccurrence getCooccurrence(long conceptId,
			long anotherConceptId) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getCooccurrence(%s,%s)",
					conceptId, anotherConceptId));
		}

		return pluginHelper.getRepositoryReader().getCooccurrence(conceptId,
				anotherConceptId);
	}

	protected Cooccurrence getCooccurrence(String conceptName,
			String anotherConceptName) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getCooccurrence(%s,%s)",
					conceptName, anotherConceptName));
		}

		return pluginHelper.getRepositoryReader().getCooccurrence(conceptName,
				anotherConceptName);
	}

	protected Collection<Cooccurrence> getCooccurrences(String conceptName)
			throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getCooccurrences(%s)",
					conceptName));
		}

		return pluginHelper.getRepositoryReader().getCooccurrences(conceptName);
	}

	protected int getDocumentFrequency(Concept c) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getDocumentFrequency(%s)", c));
		}

		return pluginHelper.getRepositoryReader().getDocumentFrequency(c);
	}

	/**
	 * Reads the text from the index rather than the repository, the same source getContent uses
	 * when fulltext is requested.
	 */
	protected String getFulltext(long contentId) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing getFulltext(%s)", contentId));
		}

		return pluginHelper.getIndexReader().getContentText(contentId);
	}

	protected int getIndexMaxDoc() throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("executing getIndexMaxDoc()");
		}

		return pluginHelper.getIndexReader().getMaxDoc();
	}

	/**
	 * Hands the query string to the index reader unchanged, with Integer.MAX_VALUE as the second
	 * argument.
	 */
	protected Collection<Result> search(String query) throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String.format("executing search(%s)", query));
		}

		return pluginHelper.getIndexReader().search(query, Integer.MAX_VALUE);
	}

	/**
	 * Selects statements by content ids; ANY_CONTENT and an empty predicate are rewritten only in
	 * the log text. For example, (ANY_CONTENT, "p", 42, 0.5) logs "subjectContentId: any content,
	 * predicate: p, objectContentId: 42, minWeight: 0.5". The repository call adds -1 as a fifth
	 * argument.
	 */
	protected Collection<Statement> getStatements(long subjectContentId,
			String predicate, long objectContentId, double minWeight)
			throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String
					.format("executing getStatements(subjectContentId: %s, predicate: %s, objectContentId: %s, minWeight: %s)",
							subjectContentId == ANY_CONTENT ? "any content"
									: subjectContentId,
							StringUtils.isEmpty(predicate) ? "any predicate"
									: predicate,
							objectContentId == ANY_CONTENT ? "any content"
									: objectContentId, minWeight));
		}

		return pluginHelper.getRepositoryReader().getStatements(
				subjectContentId, predicate, objectContentId, minWeight, -1);
	}

	/**
	 * The query-based variant calls getReasoningLightStatements instead, with no fifth argument,
	 * and logs the subject and object queries exactly as given.
	 */
	protected Collection<Statement> getStatements(String subjectQuery,
			String predicate, String objectQuery, double minWeight)
			throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(String
					.format("executing getStatements(subjectQuery: %s, predicate: %s, objectQuery: %s, minWeight: %s)",
							subjectQuery,
							StringUtils.isEmpty(predicate) ? "any predicate"
									: predicate, objectQuery, minWeight));
		}

		return pluginHelper.getRepositoryReader().getReasoningLightStatements(
				subjectQuery, predicate, objectQuery, minWeight);
	}
}
