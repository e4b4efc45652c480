package com.ralretra.core.db;

/** Not yet written. */
public class ConfigurationManagerImpl implements com.ralretra.core.db.ConfigurationManager {

	public ConfigurationManagerImpl(org.hibernate.SessionFactory arg) {
	}

	public void init() {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.Configuration updateConfiguration(com.ralretra.core.config.Configuration a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.Configuration activate(com.ralretra.core.config.Configuration a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.Configuration getActiveConfiguration() {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.Configuration addConfiguration(com.ralretra.core.config.Configuration a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.Configuration getConfiguration(int a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.List<com.ralretra.core.config.Configuration> getAllConfigurations() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.List<java.lang.String> getContentProviderConfigurationNamesWithSecurityFilter() throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addPluginConfiguration(com.ralretra.core.config.plugin.PluginConfiguration<? extends com.ralretra.core.plugin.Plugin> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void updatePluginConfiguration(com.ralretra.core.config.plugin.PluginConfiguration<? extends com.ralretra.core.plugin.Plugin> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void removePluginConfiguration(com.ralretra.core.config.plugin.PluginConfiguration<? extends com.ralretra.core.plugin.Plugin> a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void setStatus(java.lang.String a0, com.ralretra.core.config.plugin.PluginConfigurationStatus a1, java.lang.String a2) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void setStatus(java.lang.String a0, com.ralretra.core.config.plugin.PluginConfigurationStatus a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void setCurrentHousekeepingJobNode(java.lang.String a0, int a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void resetCurrentHousekeepingJobNode(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void setCurrentSyncJobNode(java.lang.String a0, int a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void resetCurrentSyncJobNode(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

}
