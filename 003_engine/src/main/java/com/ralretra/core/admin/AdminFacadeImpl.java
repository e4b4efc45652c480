package com.ralretra.core.admin;

/** Not yet written. */
public class AdminFacadeImpl implements com.ralretra.core.admin.AdminFacade {

	public com.ralretra.core.config.Configuration getConfiguration(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void removePluginConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void setLicence(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.plugin.PluginDescriptor> getDeployedPlugins(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration> getAllAnnotationAnalyzerTaskConfigurations(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public boolean isValidPassword(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void setPassword(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public boolean isValidLicence(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.ProductInfo getProductInformation(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.lang.String deployPlugin(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void undeployPlugin(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.plugin.PluginDescriptor getPluginDescriptor(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration> getAllConceptAnalyzerTaskConfigurations(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration> getAllRelationAnalyzerTaskConfigurations(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.config.plugin.PreCallHookConfiguration> getAllPreCallHookConfigurations(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.config.plugin.PostCallHookConfiguration> getAllPostCallHookConfigurations(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration getAnnotationAnalyzerTaskConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration getConceptAnalyzerTaskConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration getRelationAnalyzerTaskConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.plugin.PreCallHookConfiguration getPreCallHookConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.plugin.PostCallHookConfiguration getPostCallHookConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addAnnotationAnalyzerTaskConfiguration(com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addConceptAnalyzerTaskConfiguration(com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addRelationAnalyzerTaskConfiguration(com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addPreCallHookConfiguration(com.ralretra.core.config.plugin.PreCallHookConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addPostCallHookConfiguration(com.ralretra.core.config.plugin.PostCallHookConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void activatePluginConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void deactivatePluginConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void updateAnnotationAnalyzerTaskConfiguration(com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void updateConceptAnalyzerTaskConfiguration(com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void updateRelationAnalyzerTaskConfiguration(com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void updatePreCallHookConfiguration(com.ralretra.core.config.plugin.PreCallHookConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void updatePostCallHookConfiguration(com.ralretra.core.config.plugin.PostCallHookConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addEventListenerConfiguration(com.ralretra.core.config.plugin.EventListenerConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void updateEventListenerConfiguration(com.ralretra.core.config.plugin.EventListenerConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.plugin.EventListenerConfiguration getEventListenerConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.config.plugin.EventListenerConfiguration> getAllEventListenerConfigurations(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void addContentProviderConfiguration(com.ralretra.core.config.plugin.ContentProviderConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void updateContentProviderConfiguration(com.ralretra.core.config.plugin.ContentProviderConfiguration a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public com.ralretra.core.config.plugin.ContentProviderConfiguration getContentProviderConfiguration(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public java.util.Collection<com.ralretra.core.config.plugin.ContentProviderConfiguration> getAllContentProviderConfigurations(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void removeContentOfContentProvider(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void reanalyzeContent(java.lang.String a0, java.lang.String a1) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public void reanalyzeAllContent(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

	public int getContentCount(java.lang.String a0) throws com.ralretra.core.exception.RalreTraException {
		throw new UnsupportedOperationException();
	}

}
