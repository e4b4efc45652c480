/*
 * Lets relation analyzers write, delete and query statements between contents in the repository
 * through pluginHelper. Every add and remove passes each statement through validateStatement
 * before calling the writer. The add methods first replace a negative pluginInstanceId with this
 * task's getId(), so the ownership check then passes, while the remove methods do no such
 * defaulting. The batch methods validate every statement before their single writer call, so one
 * invalid statement throws and nothing reaches the writer; getTopicalStatements does no
 * validation.
 */
package com.ralretra.core.plugin.analyzer;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.Statement;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class AbstractRelationAnalyzerTask extends AbstractAnalyzerTask implements RelationAnalyzerTask {

	private static Logger LOGGER = Logger.getLogger(AbstractRelationAnalyzerTask.class);

	protected void addOrUpdateStatement(Statement statement) throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("addOrUpdateStatement(" + "Statement=%s" + ") - start", statement));
		
		// a negative pluginInstanceId defaults to this task's id
		if (0 > statement.getPluginInstanceId()) {
			// This mutates the caller's object, and the new id stays set even if validation below
			// throws.
			statement.setPluginInstanceId(this.getId());
		}
		
		this.validateStatement(statement);
		
		this.pluginHelper.getRepositoryWriter().addOrUpdateStatement(statement);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("addOrUpdateStatement(" + "Statement=%s" + ") - end", statement));
	}
	
	protected void addOrUpdateStatements(Collection<Statement> statements) throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("addOrUpdateStatements(" + "Collection<Statement>=%s" + ") - start", statements));
		
		// Defaulting and validation run statement by statement in iteration order. If the third
		// statement is invalid, the first two have already had their pluginInstanceId changed,
		// though none of them is written.
		for (Statement statement : statements) {
			// a negative pluginInstanceId defaults to this task's id
			if (0 > statement.getPluginInstanceId()) {
				statement.setPluginInstanceId(this.getId());
			}
			
			this.validateStatement(statement);
		}
		
		this.pluginHelper.getRepositoryWriter().addOrUpdateStatements(statements);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("addOrUpdateStatements(" + "Collection<Statement>=%s" + ") - end", statements));
	}
	
	/**
	 * With no defaulting, a statement is removed only if its pluginInstanceId already equals
	 * getId(), so statements of other plugin instances are refused.
	 */
	protected void removeStatement(Statement statement) throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeStatement(" + "Statement=%s" + ") - start", statement));
		
		this.validateStatement(statement);
		
		this.pluginHelper.getRepositoryWriter().deleteStatement(statement);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeStatement(" + "Statement=%s" + ") - end", statement));
	}

	protected void removeStatements(Collection<Statement> statements) throws RalreTraException {
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeStatements(" + "Collection<Statement>=%s" + ") - start", statements));
		
		for (Statement statement : statements) {
			this.validateStatement(statement);
		}
		
		this.pluginHelper.getRepositoryWriter().deleteStatements(statements);
		
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format("removeStatements(" + "Collection<Statement>=%s" + ") - end", statements));
	}
	
	/**
	 * Checks that the statement is not null, has valid subject and object ids, a non-blank predicate
	 * and belongs to this task.
	 */
	private void validateStatement(Statement statement) throws RalreTraException {
		
		// The checks run in a fixed order and the first failure decides the message: a statement
		// with subjectId -1 and a blank predicate reports the subjectId. Ids of zero pass, since
		// only negative ids are rejected.
		if(null == statement) {
			RalreTraException exception = new RalreTraException(
				"Provided statement is NULL.",
				new IllegalArgumentException("NULL is not allowed."), RalreTraException.SEVERITY_ERROR);
			
			// Here statement is null, so string concatenation yields "Invalid statement: null".
			String log = "Invalid statement: " + statement;
			// With debug enabled the failure is logged at debug level together with the exception
			// and its stack trace. Otherwise it is logged at error level with the message only.
			if(LOGGER.isDebugEnabled()) LOGGER.debug(log, exception); else LOGGER.error(log);
			
			throw exception;
			
		} else
		
		if( 0 > statement.getSubjectId() ){
			RalreTraException exception = new RalreTraException (
					"The statement's subjectId is not valid.");
			
			String log = "Invalid statement: " + statement;
			if(LOGGER.isDebugEnabled()) LOGGER.debug(log, exception); else LOGGER.error(log);
			
			throw exception;
		} else 
			
		if( StringUtils.isBlank(statement.getPredicate()) ){
			RalreTraException exception = new RalreTraException (
					"The statement's predicate is blank.");
			
			String log = "Invalid statement: " + statement;
			if(LOGGER.isDebugEnabled()) LOGGER.debug(log, exception); else LOGGER.error(log);
			
			throw exception;
		} else 
			
		if( 0 > statement.getObjectId() ){
			RalreTraException exception = new RalreTraException (
					"The statement's objectId is not valid.");
			
			String log = "Invalid statement: " + statement;
			if(LOGGER.isDebugEnabled()) LOGGER.debug(log, exception); else LOGGER.error(log);
			
			throw exception;
		} else 
			
		if( this.getId() != statement.getPluginInstanceId() ){
			RalreTraException exception = new RalreTraException (
					"Manipulating a statement that does not belong to the current RaltionAnalyzerTask is not allowed.");
			
			String log = "Invalid statement for the current RelationAnalyzerTask(id=%s): %s";
			log = String.format(log, this.getId(), statement);
			if(LOGGER.isDebugEnabled()) LOGGER.debug(log, exception); else LOGGER.error(log);
			
			throw exception;
		}
	}

	/**
	 * 
	 * @param subjectContentId The subject's content Id, -1 for any content.
	 * @param predicate (optional) Match statements which have this predicate.
	 * @param objectContentId The object's content Id, -1 for any content.
	 * @param minWeight The minimum weight of the statements.
	 * @return the statements corresponding to the filters provided.
	 */
	protected Collection<Statement> getTopicalStatements(long subjectContentId, String predicate, long objectContentId, double minWeight) throws RalreTraException {
		
		// The debug message names getStatements, prints ANY_CONTENT ids as "any content" and
		// prints an empty or null predicate as "any predicate". A whitespace-only predicate is
		// printed as given, because isEmpty rather than isBlank is used here, and all arguments go
		// to the reader unchecked.
		if(LOGGER.isDebugEnabled()) LOGGER.debug(String.format(
		    "executing getStatements(" +
		        "subjectContentId: %s, " +
		        "predicate: %s, " +
		        "objectContentId: %s, " +
		        "minWeight: %s)",
		    (subjectContentId == ANY_CONTENT)?"any content":String.valueOf(subjectContentId),
		    (StringUtils.isEmpty(predicate))?"any predicate":predicate,
		    (objectContentId == ANY_CONTENT)?"any content":String.valueOf(objectContentId),
		    minWeight)
		);
	
		// All matching statements are returned, whichever plugin instance made them (limit -1).
		return this.pluginHelper.getRepositoryReader().getStatements(subjectContentId, predicate, objectContentId, minWeight, -1);
	}
	
}
