package com.ralretra.core.db;

import java.io.Serializable;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Interface to manage the current database session independent from the concrete technology used.
 *
 */
public interface DatabaseSession {

	/**
	 * Opens a session to access the database.
	 */
	public void open();

	/**
	 * Closes a session if this session has been opened previously.
	 */
	public void close();

	/**
	 * Begins a new transaction if there's no transaction active yet.<br>
	 * Calling this method with an active transaction has no effect.
	 */
	public void beginTransaction();

	/**
	 * Commits the current transaction. This method will have no effect if there's
	 * no transaction active.
	 */
	public void commitTransaction();

	/**
	 * Rolls back the current transaction. This method will have no effect no
	 * transaction is active.
	 */
	public void rollbackTransaction();

	/**
	 * Retrieves the current technology specific session object.
	 * 
	 * @return current database session object
	 */
	public Session getSession();
	
	/**
	 * Sets the current technology specific session object.
	 * 
	 * @param session current database session object
	 */
	public void setSession(Session session);

	/**
	 * Persists the initial value of the entity.
	 * 
	 * @param entity entity to be saved
	 * @return Returns the generate id of the entity, if any.
	 */
	public Serializable save(Object entity);

	/**
	 * Saves or updates the specified entity.
	 * 
	 * @param entity entity to be saved or updated
	 */
	public void saveOrUpdate(Object entity);

	/**
	 * Persists the object.
	 * 
	 * Note: Prefender this method over {@link #save(Object)}.
	 * 
	 * @param entity entity to be persisted
	 */
	public void persist(Object entity);

	/**
	 * Saves the object if new, updates the object if previously existing.
	 * 
	 * @param entity entity to be updated
	 */
	public void update(Object entity);

	/**
	 * Copy the state of the given entity onto the persistent object with the same
	 * identifier. If there is no persistent instance currently associated with the
	 * session, it will be loaded. Return the persistent instance. If the given
	 * instance is unsaved, save a copy of and return it as a newly persistent
	 * instance. The given instance does not become associated with the session.
	 * 
	 * @param entity the instance to copy
	 * @return the merged instance
	 */
	public Object merge(Object entity);

	/**
	 * Removes the specified entity from the session cache.
	 * 
	 * @param entity entity to be evicted
	 */
	public void evict(Object entity);

	/**
	 * Removes the specified entity from the database.
	 * 
	 * @param entity entity to be removed
	 */
	public void delete(Object entity);

	/**
	 * Checks if the database session contains the specified entity.
	 * 
	 * @param entity the entity to check for
	 * @return true if the session contains the entity, false otherwise
	 */
	public boolean contains(Object entity);

	/**
	 * Retrieves an entity from the database by its ID.
	 * 
	 * @param entityClass class of the entity to find
	 * @param id ID of the entity to find
	 * @return the found entity or <code>null</code> if there is no entity of the
	 * specified class with the specified ID
	 */
	public Object get(Class<?> entityClass, Serializable id);

	/**
	 * Returns a Query instance for a named query
	 * 
	 * @see Session#getNamedQuery(String)
	 */
	public Query getNamedQuery(String queryName);

	/**
	 * Returns a Query instance for the specified query string in the query language
	 * specific for the persistence layer
	 * 
	 * @see Session#createQuery(String)
	 */
	public Query createQuery(String queryString);

	/**
	 * Returns a SQL Query instance for the specified SQL query string
	 * 
	 * @see Session#createSQLQuery(String)
	 */
	public SQLQuery createSQLQuery(String queryString);
}
