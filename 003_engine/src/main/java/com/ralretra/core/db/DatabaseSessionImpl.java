/*
 * Opens Hibernate sessions on the engine's session factory and runs each unit of database work in
 * a transaction of its own. buildSessionFactory combines built-in H2 defaults, the home folder's
 * file and the system properties, then registers the two mapping files. execute creates a fresh
 * instance, opens its session, begins a transaction and hands the instance to the work as a
 * DatabaseSession. It then commits, or rolls back on failure, and closes in every case. The other
 * methods pass straight through to the held Hibernate session, so open must come first.
 */
package com.ralretra.core.db;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.util.LocationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;

/**
 * {@link DatabaseSession} over a Hibernate session of the engine's session factory.
 * <p>
 * The factory uses the embedded H2 database in the home's <code>db/</code> folder unless the
 * <code>hibernate.*</code> settings of a <code>hibernate.properties</code> in the home folder or of the
 * system properties name another database (such as PostgreSQL or MariaDB on this machine).
 */
public class DatabaseSessionImpl implements DatabaseSession {

	private static final Logger LOGGER = Logger.getLogger(DatabaseSessionImpl.class);

	/** The mapping files of the engine's tables */
	private static final String[] MAPPINGS = { "hbm/Configuration.hbm.xml", "hbm/Repository.hbm.xml" };

	private final SessionFactory sessionFactory;
	/**
	 * Null until open is called; open replaces whatever session was held before.
	 */
	private Session session;

	public DatabaseSessionImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Builds the session factory of the engine, creating or updating its tables.
	 */
	public static SessionFactory buildSessionFactory() {
		// Later settings overwrite earlier keys: the defaults come first, then
		// hibernate.properties from the home folder, then any hibernate.* system property, so a
		// system property wins over the file.
		Properties settings = new Properties();
		File database = new File(LocationUtil.getDatabaseLocation(), "ralretra");
		// NON_KEYWORDS lets H2 accept VALUE, KEY and USER as plain identifiers, so mapped tables
		// can use them as names.
		settings.setProperty(Environment.URL, "jdbc:h2:file:" + database.getAbsolutePath() + ";NON_KEYWORDS=VALUE,KEY,USER");
		settings.setProperty(Environment.DRIVER, "org.h2.Driver");
		settings.setProperty(Environment.USER, "sa");
		settings.setProperty(Environment.PASS, "");
		settings.setProperty(Environment.DIALECT, "org.hibernate.dialect.H2Dialect");
		// With update, Hibernate creates missing tables and columns from the mappings when the
		// factory is built and keeps the existing data.
		settings.setProperty(Environment.HBM2DDL_AUTO, "update");
		File homeSettings = new File(LocationUtil.getHomeLocation(), "hibernate.properties");
		if (homeSettings.isFile()) {
			try (InputStream in = new FileInputStream(homeSettings)) {
				settings.load(in);
			} catch (IOException e) {
				// A file that cannot be read is only logged, and the factory is still built.
				LOGGER.error("Could not read " + homeSettings, e);
			}
		}
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("hibernate.")) {
				settings.setProperty(name, System.getProperty(name));
			}
		}
		Configuration configuration = new Configuration().addProperties(settings);
		for (String mapping : MAPPINGS) {
			configuration.addResource(mapping);
		}
		LOGGER.info("Opening database " + settings.getProperty(Environment.URL));
		return configuration.buildSessionFactory();
	}

	/** Work done in one transaction */
	public interface Work<T> {
		T run(DatabaseSession session) throws RalreTraException;
	}

	/**
	 * Runs the work in a transaction of its own, rolled back when it fails.
	 */
	public static <T> T execute(SessionFactory sessionFactory, String action, Work<T> work) throws RalreTraException {
		// Each call gets its own instance, so concurrent calls never share a Hibernate session or
		// a transaction.
		DatabaseSession session = new DatabaseSessionImpl(sessionFactory);
		try {
			session.open();
			session.beginTransaction();
			T result = work.run(session);
			session.commitTransaction();
			return result;
		} catch (RalreTraException e) {
			// The work's own exception is rethrown unchanged after the rollback. Runtime
			// exceptions, Hibernate's included, are logged and wrapped with the action text, for
			// example "Reading the configurations failed: ...".
			rollback(session);
			throw e;
		} catch (RuntimeException e) {
			rollback(session);
			LOGGER.error(action + " failed", e);
			throw new RalreTraException(action + " failed: " + e.getMessage(), e, RalreTraException.SEVERITY_ERROR);
		} finally {
			session.close();
		}
	}

	private static void rollback(DatabaseSession session) {
		// The session is still null when open itself threw, and then there is no transaction to
		// roll back.
		if (session.getSession() != null) {
			session.rollbackTransaction();
		}
	}

	public void open() {
		session = sessionFactory.openSession();
	}

	public void close() {
		// Does nothing when open was never called or the session is already closed.
		if (session != null && session.isOpen()) {
			session.close();
		}
	}

	public void beginTransaction() {
		session.beginTransaction();
	}

	public void commitTransaction() {
		session.getTransaction().commit();
	}

	public void rollbackTransaction() {
		// Only an active transaction is rolled back, so a transaction that was never begun or has
		// already ended is left alone.
		if (session.getTransaction().isActive()) {
			session.getTransaction().rollback();
		}
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public Serializable save(Object entity) {
		return session.save(entity);
	}

	public void saveOrUpdate(Object entity) {
		session.saveOrUpdate(entity);
	}

	public void persist(Object entity) {
		session.persist(entity);
	}

	public void update(Object entity) {
		session.update(entity);
	}

	public Object merge(Object entity) {
		return session.merge(entity);
	}

	public void evict(Object entity) {
		session.evict(entity);
	}

	public void delete(Object entity) {
		session.delete(entity);
	}

	public boolean contains(Object entity) {
		return session.contains(entity);
	}

	public Object get(Class<?> entityClass, Serializable id) {
		return session.get(entityClass, id);
	}

	public Query getNamedQuery(String queryName) {
		return session.getNamedQuery(queryName);
	}

	public Query createQuery(String queryString) {
		return session.createQuery(queryString);
	}

	public SQLQuery createSQLQuery(String queryString) {
		return session.createSQLQuery(queryString);
	}
}
