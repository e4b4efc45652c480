/*
 * Supplies plugins with the repository reader and writer, the index reader, the content provider
 * facade and the plugin manager. Each getter returns the reference set through its setter when
 * that reference is non-null; otherwise it asks the service locator obtained from
 * ServiceLocatorFactory. The fallback result is never stored, so setting a field back to null
 * restores the lookup.
 */
package com.ralretra.core.plugin;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.index.LuceneIndexReader;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.provider.ContentProviderFacade;
import com.ralretra.core.repository.RepositoryReader;
import com.ralretra.core.repository.RepositoryWriter;

public class PluginHelper {

	private RepositoryReader repositoryReader;

	private RepositoryWriter repositoryWriter;

	private LuceneIndexReader indexReader;

	private ContentProviderFacade contentProviderFacade;

	private PluginManager pluginManager;

	public void setRepositoryReader(RepositoryReader repositoryReader) {
		this.repositoryReader = repositoryReader;
	}

	public void setRepositoryWriter(RepositoryWriter repositoryWriter) {
		this.repositoryWriter = repositoryWriter;
	}

	public RepositoryReader getRepositoryReader() {
		if (repositoryReader != null) {
			return repositoryReader;
		}

		return getServiceLocator().getRepositoryReader();
	}

	public RepositoryWriter getRepositoryWriter() {
		if (repositoryWriter != null) {
			return repositoryWriter;
		}

		return getServiceLocator().getRepositoryWriter();
	}

	public LuceneIndexReader getIndexReader() {
		if (indexReader != null) {
			return indexReader;
		}

		return getServiceLocator().getIndexReader();
	}

	public void setIndexReader(LuceneIndexReader indexReader) {
		this.indexReader = indexReader;
	}

	public ContentProviderFacade getContentProviderFacade() {
		if (contentProviderFacade != null) {
			return contentProviderFacade;
		}

		return getServiceLocator().getContentProviderFacade();
	}

	public void setContentProviderFacade(
			ContentProviderFacade contentProviderFacade) {
		this.contentProviderFacade = contentProviderFacade;
	}

	public PluginManager getPluginManager() {
		if (pluginManager != null) {
			return pluginManager;
		}

		return getServiceLocator().getPluginManager();
	}

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	/**
	 * Fetched anew on every fallback with no field caching it, so the getters follow whichever
	 * locator the factory returns at call time.
	 */
	private ServiceLocator getServiceLocator() {
		return ServiceLocatorFactory.getServiceLocator();
	}
}
