package com.ralretra.core.admin;

import com.ralretra.core.config.Configuration;
import com.ralretra.core.config.ProductInfo;
import com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.EventListenerConfiguration;
import com.ralretra.core.config.plugin.PostCallHookConfiguration;
import com.ralretra.core.config.plugin.PreCallHookConfiguration;
import com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.PluginDescriptor;

import java.util.Collection;

/**
 * This is the facade for all administrative tasks installation can be
 * performed with.
 */
public interface AdminFacade {

	/**
	 * Check if the given password is a valid password for the system.
	 * 
	 * @param password
	 *            The password.
	 * @return {@code true}, if the password was valid, otherwise {@code false}.
	 * @throws RalreTraException
	 */
	public boolean isValidPassword(String password) throws RalreTraException;

	/**
	 * Set a new password for the system.
	 * 
	 * @param password
	 *            The new password.
	 * @param tenantId
	 *            The id of the tenant.
	 * @throws RalreTraException
	 */
	public void setPassword(String tenantId, String password) throws RalreTraException;

	/**
	 * Check whether the given licence is valid for this RalreTra-403 instance.
	 * 
	 * @param licence
	 *            The new licence for this instance.
	 * @return {@code true}, if the licence was valid, otherwise {@code false}.
	 * @throws RalreTraException
	 */
	public boolean isValidLicence(String tenantId, String licence) throws RalreTraException;

	/**
	 * Set a new licence for this RalreTra-403 instance.
	 * 
	 * @param licence
	 *            The new licence for this instance.
	 * @param tenantId
	 *            The id of the tenant which the licence is valid for.
	 * @throws RalreTraException
	 */
	public void setLicence(String tenantId, String licence) throws RalreTraException;

	/**
	 * Return the product information of this RalreTra-403 instance.
	 * 
	 * @return The product information object.
	 * @throws RalreTraException
	 */
	public ProductInfo getProductInformation(String tenantId) throws RalreTraException;

	/**
	 * This method deploys a plugin to RalreTra-403.
	 * 
	 * @param pluginUrl
	 *            The plugin URL.
	 * @param tenantId
	 *            The id of the tenant to deploy the plugin for.
	 * @return Identifier of the plugins.
	 * @throws RalreTraException
	 *             If there was an error deploying the plugins.
	 */
	public String deployPlugin(String tenantId, String pluginUrl) throws RalreTraException;

	/**
	 * Removes a deployed plugin for the tenant. The plugin id is the identifier returned by
	 * deployPlugin or found in the plugin descriptors.
	 */
	public void undeployPlugin(String tenantId, String pluginId) throws RalreTraException;

	/**
	 * Returns the configuration of the given tenant.
	 */
	public Configuration getConfiguration(String tenantId) throws RalreTraException;

	/**
	 * Returns descriptors of all plugins deployed for the tenant.
	 */
	public Collection<PluginDescriptor> getDeployedPlugins(String tenantId) throws RalreTraException;

	/**
	 * Returns the descriptor of one deployed plugin, selected by the id deployPlugin returned.
	 */
	public PluginDescriptor getPluginDescriptor(String tenantId, String pluginId) throws RalreTraException;

	/**
	 * Each analyzer task and hook type is read, added and updated through its own typed method.
	 * Removal, activation and deactivation share one method per operation, keyed only by the
	 * configuration id.
	 */
	public Collection<AnnotationAnalyzerTaskConfiguration> getAllAnnotationAnalyzerTaskConfigurations(String tenantId) throws RalreTraException;

	public Collection<ConceptAnalyzerTaskConfiguration> getAllConceptAnalyzerTaskConfigurations(String tenantId) throws RalreTraException;

	public Collection<RelationAnalyzerTaskConfiguration> getAllRelationAnalyzerTaskConfigurations(String tenantId) throws RalreTraException;

	public Collection<PreCallHookConfiguration> getAllPreCallHookConfigurations(String tenantId) throws RalreTraException;

	public Collection<PostCallHookConfiguration> getAllPostCallHookConfigurations(String tenantId) throws RalreTraException;

	/**
	 * Looks up a single annotation analyzer task configuration of the tenant by its configuration
	 * id.
	 */
	public AnnotationAnalyzerTaskConfiguration getAnnotationAnalyzerTaskConfiguration(String tenantId, String configurationId) throws RalreTraException;

	public ConceptAnalyzerTaskConfiguration getConceptAnalyzerTaskConfiguration(String tenantId, String configurationId) throws RalreTraException;

	public RelationAnalyzerTaskConfiguration getRelationAnalyzerTaskConfiguration(String tenantId, String configurationId) throws RalreTraException;

	public PreCallHookConfiguration getPreCallHookConfiguration(String tenantId, String configurationId) throws RalreTraException;

	public PostCallHookConfiguration getPostCallHookConfiguration(String tenantId, String configurationId) throws RalreTraException;

	/**
	 * Unlike the getters, the add and update methods take the configuration first and the tenant
	 * id second, so the two arguments are not in the same order across this interface.
	 */
	public void addAnnotationAnalyzerTaskConfiguration(AnnotationAnalyzerTaskConfiguration configuration, String tenantId) throws RalreTraException;

	public void addConceptAnalyzerTaskConfiguration(ConceptAnalyzerTaskConfiguration configuration, String tenantId) throws RalreTraException;

	public void addRelationAnalyzerTaskConfiguration(RelationAnalyzerTaskConfiguration configuration, String tenantId) throws RalreTraException;

	public void addPreCallHookConfiguration(PreCallHookConfiguration configuration, String tenantId) throws RalreTraException;

	public void addPostCallHookConfiguration(PostCallHookConfiguration configuration, String tenantId) throws RalreTraException;

	/**
	 * Works on a configuration id of any plugin configuration type, since there is one remove
	 * method for all of them.
	 */
	public void removePluginConfiguration(String tenantId, String configurationId) throws RalreTraException;

	/**
	 * Activation and deactivation take only the configuration id, so they apply to a configuration
	 * already added through one of the add methods.
	 */
	public void activatePluginConfiguration(String tenantId, String configurationId) throws RalreTraException;

	public void deactivatePluginConfiguration(String tenantId, String configurationId) throws RalreTraException;

	/**
	 * Replaces a stored annotation analyzer task configuration of the tenant with the given one.
	 */
	public void updateAnnotationAnalyzerTaskConfiguration(AnnotationAnalyzerTaskConfiguration configuration, String tenantId) throws RalreTraException;

	public void updateConceptAnalyzerTaskConfiguration(ConceptAnalyzerTaskConfiguration configuration, String tenantId) throws RalreTraException;

	public void updateRelationAnalyzerTaskConfiguration(RelationAnalyzerTaskConfiguration configuration, String tenantId) throws RalreTraException;

	public void updatePreCallHookConfiguration(PreCallHookConfiguration configuration, String tenantId) throws RalreTraException;

	public void updatePostCallHookConfiguration(PostCallHookConfiguration configuration, String tenantId) throws RalreTraException;

	/**
	 * Event listener configurations have add, update and get methods here but no remove of their
	 * own. Removal goes through removePluginConfiguration, which is keyed by configuration id.
	 */
	public void addEventListenerConfiguration(EventListenerConfiguration configuration, String tenantId) throws RalreTraException;

	public void updateEventListenerConfiguration(EventListenerConfiguration configuration, String tenantId) throws RalreTraException;

	public EventListenerConfiguration getEventListenerConfiguration(String tenantId, String configurationId) throws RalreTraException;

	public Collection<EventListenerConfiguration> getAllEventListenerConfigurations(String tenantId) throws RalreTraException;

	/**
	 * Content provider configurations follow the same add, update and get pattern as the event
	 * listener configurations.
	 */
	public void addContentProviderConfiguration(ContentProviderConfiguration configuration, String tenantId) throws RalreTraException;

	public void updateContentProviderConfiguration(ContentProviderConfiguration configuration, String tenantId) throws RalreTraException;

	public ContentProviderConfiguration getContentProviderConfiguration(String tenantId, String configurationId) throws RalreTraException;

	public Collection<ContentProviderConfiguration> getAllContentProviderConfigurations(String tenantId) throws RalreTraException;

	/**
	 * Removes the content delivered by the given content provider of the tenant. The provider is
	 * named by its id.
	 */
	public void removeContentOfContentProvider(String tenantId, String contentProviderId) throws RalreTraException;

	/**
	 * Requests a new analysis of the content delivered by one content provider.
	 * reanalyzeAllContent does the same for all content of the tenant.
	 */
	public void reanalyzeContent(String tenantId, String contentProviderId) throws RalreTraException;

	public void reanalyzeAllContent(String tenantId) throws RalreTraException;

	/**
	 * Returns the number of content elements of the tenant as an int.
	 */
	public int getContentCount(String tenantId) throws RalreTraException;
	
}
