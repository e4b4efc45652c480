/*
 * Each getter first runs start and then, holding this locator's monitor, creates its service on
 * the first call and caches it in a field. The database-backed services receive the session
 * factory built in start. start marks the locator as started before it builds anything, and Java
 * locks are reentrant. So the getters that start calls on its own thread return at once from their
 * own start call and create their services in start's order. The runner getters are not
 * synchronized, but they still pass through the synchronized start.
 */
package com.ralretra.core.engine;

import com.ralretra.core.admin.AdminFacade;
import com.ralretra.core.admin.AdminFacadeImpl;
import com.ralretra.core.analyzer.AnalyzerTaskStarter;
import com.ralretra.core.analyzer.AnalyzerTaskStarterImpl;
import com.ralretra.core.analyzer.ContentAnalyzer;
import com.ralretra.core.analyzer.ContentAnalyzerImpl;
import com.ralretra.core.client.ClientFacade;
import com.ralretra.core.client.ClientFacadeImpl;
import com.ralretra.core.db.ConfigurationManager;
import com.ralretra.core.db.ConfigurationManagerImpl;
import com.ralretra.core.db.DatabaseSessionImpl;
import com.ralretra.core.event.EventPublisher;
import com.ralretra.core.event.EventPublisherImpl;
import com.ralretra.core.exception.RalreTraRuntimeException;
import com.ralretra.core.index.LuceneIndexReader;
import com.ralretra.core.index.LuceneIndexReaderImpl;
import com.ralretra.core.index.LuceneIndexWriter;
import com.ralretra.core.index.LuceneIndexWriterImpl;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.container.PluginManagerImpl;
import com.ralretra.core.plugin.hook.PostCallHookRunner;
import com.ralretra.core.plugin.hook.PostCallHookRunnerImpl;
import com.ralretra.core.plugin.hook.PostCallHookStarter;
import com.ralretra.core.plugin.hook.PostCallHookStarterImpl;
import com.ralretra.core.plugin.job.PluginJobStarter;
import com.ralretra.core.plugin.job.PluginJobStarterImpl;
import com.ralretra.core.plugin.provider.ContentProviderFacade;
import com.ralretra.core.plugin.provider.ContentProviderFacadeImpl;
import com.ralretra.core.plugin.provider.ContentProviderJobStarter;
import com.ralretra.core.plugin.provider.ContentProviderJobStarterImpl;
import com.ralretra.core.quartz.Scheduler;
import com.ralretra.core.quartz.SchedulerImpl;
import com.ralretra.core.repository.RepositoryReader;
import com.ralretra.core.repository.RepositoryReaderImpl;
import com.ralretra.core.repository.RepositoryTaskRunner;
import com.ralretra.core.repository.RepositoryTaskRunnerImpl;
import com.ralretra.core.repository.RepositoryTaskStarter;
import com.ralretra.core.repository.RepositoryTaskStarterImpl;
import com.ralretra.core.repository.RepositoryWriter;
import com.ralretra.core.repository.RepositoryWriterImpl;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;

/**
 * The {@link ServiceLocator} of the engine when it runs as plain Java objects: it starts the engine on
 * first use (database, configuration, index, scheduler, plugins, in this order) and hands out the
 * services. Each service is created on its first request, never in the constructor, since some of
 * them ask the {@link com.ralretra.core.config.ServiceLocatorFactory} for this locator while they are
 * built. Runners are new on every call; all other services are shared.
 */
public class PojoServiceLocator implements ServiceLocator {

	private static final Logger LOGGER = Logger.getLogger(PojoServiceLocator.class);

	/**
	 * Set before any start work and never cleared, so start runs at most once, even when it fails
	 * partway.
	 */
	private boolean started;
	/**
	 * Built by start before any service that takes it is constructed.
	 */
	private SessionFactory sessionFactory;

	private ConfigurationManager configurationManager;
	private Scheduler scheduler;
	private PluginManager pluginManager;
	private PluginJobStarter pluginJobStarter;
	private ContentProviderJobStarter contentProviderJobStarter;
	private ContentProviderFacade contentProviderFacade;
	private PostCallHookStarter postCallHookStarter;
	private RepositoryReader repositoryReader;
	private RepositoryWriter repositoryWriter;
	private LuceneIndexWriterImpl indexWriter;
	private LuceneIndexReader indexReader;
	private RepositoryTaskStarter repositoryTaskStarter;
	private AnalyzerTaskStarter analyzerTaskStarter;
	private EventPublisher eventPublisher;
	private AdminFacade adminFacade;
	private ClientFacade clientFacade;

	/**
	 * Starts the engine once; calls made by the services while it starts find it started.
	 */
	private synchronized void start() {
		if (started) {
			return;
		}
		// Setting the flag first stops the nested getter calls below from entering start again and
		// recursing, because their own start check returns at once.
		started = true;
		LOGGER.info("Starting the engine");
		// The factory must exist before getConfigurationManager constructs the manager, which
		// keeps a reference to it.
		sessionFactory = DatabaseSessionImpl.buildSessionFactory();
		// Loads or creates the active configuration before the index, the scheduler and the
		// plugins start.
		getConfigurationManager().init();
		try {
			getIndexWriter().init();
			getScheduler().startScheduler();
		} catch (Exception e) {
			throw new RalreTraRuntimeException("The engine could not be started", e);
		}
		getPluginManager().init();
		LOGGER.info("Engine started");
	}

	public synchronized ConfigurationManager getConfigurationManager() {
		start();
		// This is the pattern of every cached getter: start first, create on the first call and
		// return the same instance afterwards, all under the same lock that start uses.
		if (configurationManager == null) {
			configurationManager = new ConfigurationManagerImpl(sessionFactory);
		}
		return configurationManager;
	}

	public synchronized Scheduler getScheduler() {
		start();
		if (scheduler == null) {
			scheduler = new SchedulerImpl();
		}
		return scheduler;
	}

	public synchronized PluginManager getPluginManager() {
		start();
		if (pluginManager == null) {
			pluginManager = new PluginManagerImpl();
		}
		return pluginManager;
	}

	public synchronized PluginJobStarter getPluginJobStarter() {
		start();
		if (pluginJobStarter == null) {
			pluginJobStarter = new PluginJobStarterImpl();
		}
		return pluginJobStarter;
	}

	public synchronized ContentProviderJobStarter getContentProviderJobStarter() {
		start();
		if (contentProviderJobStarter == null) {
			contentProviderJobStarter = new ContentProviderJobStarterImpl();
		}
		return contentProviderJobStarter;
	}

	public synchronized ContentProviderFacade getContentProviderFacade() {
		start();
		if (contentProviderFacade == null) {
			contentProviderFacade = new ContentProviderFacadeImpl();
		}
		return contentProviderFacade;
	}

	public synchronized PostCallHookStarter getPostCallHookStarter() {
		start();
		if (postCallHookStarter == null) {
			postCallHookStarter = new PostCallHookStarterImpl();
		}
		return postCallHookStarter;
	}

	public PostCallHookRunner getPostCallHookRunner() {
		start();
		// Neither synchronized nor cached, so each call returns a new runner and concurrent
		// callers get separate instances; start still runs under the lock.
		return new PostCallHookRunnerImpl();
	}

	public synchronized RepositoryReader getRepositoryReader() {
		start();
		if (repositoryReader == null) {
			// Receives the factory that start built, the same one the configuration manager and
			// the repository writer are given.
			repositoryReader = new RepositoryReaderImpl(sessionFactory);
		}
		return repositoryReader;
	}

	public synchronized RepositoryWriter getRepositoryWriter() {
		start();
		if (repositoryWriter == null) {
			repositoryWriter = new RepositoryWriterImpl(sessionFactory);
		}
		return repositoryWriter;
	}

	public synchronized LuceneIndexWriter getIndexWriter() {
		start();
		if (indexWriter == null) {
			indexWriter = new LuceneIndexWriterImpl();
		}
		return indexWriter;
	}

	public synchronized LuceneIndexReader getIndexReader() {
		start();
		if (indexReader == null) {
			// Passes the indexWriter field directly instead of calling getIndexWriter; start has
			// already created it, so the reader and the writer share one writer object.
			indexReader = new LuceneIndexReaderImpl(indexWriter);
		}
		return indexReader;
	}

	public synchronized RepositoryTaskStarter getRepositoryTaskStarter() {
		start();
		if (repositoryTaskStarter == null) {
			repositoryTaskStarter = new RepositoryTaskStarterImpl();
		}
		return repositoryTaskStarter;
	}

	public RepositoryTaskRunner getRepositoryTaskRunner() {
		start();
		return new RepositoryTaskRunnerImpl();
	}

	public synchronized AnalyzerTaskStarter getAnalyzerTaskStarter() {
		start();
		if (analyzerTaskStarter == null) {
			analyzerTaskStarter = new AnalyzerTaskStarterImpl();
		}
		return analyzerTaskStarter;
	}

	public ContentAnalyzer getContentAnalyzer() {
		start();
		// Like the runners, a new content analyzer is created on every call.
		return new ContentAnalyzerImpl();
	}

	public synchronized EventPublisher getEventPublisher() {
		start();
		if (eventPublisher == null) {
			eventPublisher = new EventPublisherImpl();
		}
		return eventPublisher;
	}

	public synchronized AdminFacade getAdminFacade() {
		start();
		if (adminFacade == null) {
			// The admin and client facades are shared like the starters: one instance per locator,
			// created on the first request.
			adminFacade = new AdminFacadeImpl();
		}
		return adminFacade;
	}

	public synchronized ClientFacade getClientFacade() {
		start();
		if (clientFacade == null) {
			clientFacade = new ClientFacadeImpl();
		}
		return clientFacade;
	}
}
