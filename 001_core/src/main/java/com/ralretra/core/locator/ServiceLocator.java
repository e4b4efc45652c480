/*
 * Central lookup contract through which the core's collaborators are obtained by type. These
 * include the repository reader, writer and task handling, the client, admin and provider facades,
 * the analyzer and plugin starters, the Lucene index reader and writer, the scheduler, the event
 * publisher and the post-call hooks. Every method takes no arguments, so each implementation
 * decides how and when every service is created.
 */
package com.ralretra.core.locator;

import com.ralretra.core.admin.AdminFacade;
import com.ralretra.core.analyzer.AnalyzerTaskStarter;
import com.ralretra.core.analyzer.ContentAnalyzer;
import com.ralretra.core.client.ClientFacade;
import com.ralretra.core.db.ConfigurationManager;
import com.ralretra.core.event.EventPublisher;
import com.ralretra.core.index.LuceneIndexReader;
import com.ralretra.core.index.LuceneIndexWriter;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.hook.PostCallHookRunner;
import com.ralretra.core.plugin.hook.PostCallHookStarter;
import com.ralretra.core.plugin.job.PluginJobStarter;
import com.ralretra.core.plugin.provider.ContentProviderFacade;
import com.ralretra.core.plugin.provider.ContentProviderJobStarter;
import com.ralretra.core.quartz.Scheduler;
import com.ralretra.core.repository.RepositoryReader;
import com.ralretra.core.repository.RepositoryTaskRunner;
import com.ralretra.core.repository.RepositoryTaskStarter;
import com.ralretra.core.repository.RepositoryWriter;

/**
 * No lookup method declares a checked exception, so callers get no checked signal that a service
 * is unavailable.
 */
public interface ServiceLocator {

    public RepositoryReader getRepositoryReader();

    public RepositoryWriter getRepositoryWriter();

    public ClientFacade getClientFacade();

    public AnalyzerTaskStarter getAnalyzerTaskStarter();

    public PluginJobStarter getPluginJobStarter();

    public PluginManager getPluginManager();

    public EventPublisher getEventPublisher();

    public ContentAnalyzer getContentAnalyzer();

    public ContentProviderFacade getContentProviderFacade();

    public AdminFacade getAdminFacade();

    public ConfigurationManager getConfigurationManager();

    public RepositoryTaskStarter getRepositoryTaskStarter();

    public RepositoryTaskRunner getRepositoryTaskRunner();

    /**
     * Returns the query side of the index; getIndexWriter returns the side that adds, removes and
     * updates Content.
     */
    public LuceneIndexReader getIndexReader();

    public LuceneIndexWriter getIndexWriter();

    public Scheduler getScheduler();

    public ContentProviderJobStarter getContentProviderJobStarter();

    public PostCallHookRunner getPostCallHookRunner();

    public PostCallHookStarter getPostCallHookStarter();

}
