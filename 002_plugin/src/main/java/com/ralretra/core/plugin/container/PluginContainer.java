/*
 * Holds the process-wide registry of plugin contexts, keyed by plugin implementation id, and
 * builds security filters for content-provider configurations. The single instance is reached
 * through getInstance. Contexts are added with registerPluginContext and removed with
 * unregisterPluginContext. A lookup that misses asks the PluginManager to extract the plugin
 * archive and then reads the registry again. Security filters are created by class name through
 * the class loader of the matching plugin context, so that lookup, and any lazy extraction behind
 * it, runs before each filter is built.
 */
package com.ralretra.core.plugin.container;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginContext;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.security.SecurityFilter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * ralreTra PluginContainer
 *
 */
public class PluginContainer implements Serializable {

    private static final long serialVersionUID = -119017520724267784L;

    /**
     * Eager singleton. readResolve below hands this object back on deserialization, so code always
     * works against the one live registry.
     */
    private static final PluginContainer INSTANCE = new PluginContainer();

    private static Logger LOGGER = Logger.getLogger(PluginContainer.class);

	/**
	 * Maps each implementation id to its context. Because the field is transient, it is not
	 * serialized, and its initializer does not run on deserialization.
	 */
	private transient Hashtable<String, PluginContext<? extends Plugin>> contextRegistry = new Hashtable<String, PluginContext<? extends Plugin>>();

    /**
     * Deserialization replaces the object it reads with INSTANCE. The object read from the stream
     * would otherwise carry a null registry.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    /**
     * PluginContainer constructor.
     */
    private PluginContainer() {
    }

    /**
     * Registers the context of a plugin.
     */
    public void registerPluginContext(PluginContext<? extends Plugin> context) throws RalreTraException{

        // The id comes from the context's descriptor. A null context, a null descriptor or a null
        // id all end in the exception below, before anything is logged or stored.
        String pluginImplementationId = null;
        if( null != context && null != context.getPluginDescriptor()){
        	pluginImplementationId = context.getPluginDescriptor().getPluginImplementationId();
        }

    	if(null == pluginImplementationId){
        	throw new RalreTraException("Could not extract pluginImplementationId from context!", RalreTraException.SEVERITY_ERROR);
        }


        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Loading plugin:" + pluginImplementationId);
        }

		// The first registration wins. A second context with the same id is logged as a warning
		// and dropped, and the method returns normally rather than throwing.
		if (contextRegistry.containsKey(context.getPluginDescriptor().getPluginImplementationId())) {
			LOGGER.warn("Duplicate plugin implementation ID. Skipping :" + pluginImplementationId);
			return;
		}


		// Any Throwable from the put is only logged, so the method still completes without
		// throwing.
		try {

			contextRegistry.put(pluginImplementationId, context);

            if (LOGGER.isDebugEnabled()) {
            	LOGGER.debug("Registering plugin context successfully completed :" + pluginImplementationId);
            }

        } catch(Throwable e) {
        	LOGGER.error("Registering plugin context  failed. Skipping :" + pluginImplementationId);
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("deploy(PluginContext context=" + context + ") - end");
        }
    }

    /**
     * Method getPluginContext.
     * @param pluginImplementationId
     * @return the plugin context or null if none is available
     */
    public PluginContext<? extends Plugin> getPluginContextByImplementationId(String pluginImplementationId){

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getPluginContext(String pluginName=" + pluginImplementationId + ") - start");
        }

		// The lookup uses the exact id string.
		PluginContext<? extends Plugin> returnPluginContext = contextRegistry.get(pluginImplementationId);

		//Fetch the context lazily.
		if(null == returnPluginContext){

			// On a miss, the PluginManager from the service locator is asked to extract the
			// archive for this id, and the registry is then read again. The result is therefore
			// non-null only if a context was registered under this id during extraction. An
			// extraction failure is logged and gives null.
			PluginManager pluginManager = ServiceLocatorFactory.getServiceLocator().getPluginManager();

			try {
				pluginManager.extractPluginArchive(pluginImplementationId);
			} catch (RalreTraException e) {
				LOGGER.error(e.getMessage(), e);
				return null;
			}

			//Try again
			returnPluginContext = contextRegistry.get(pluginImplementationId);
		}


        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getPluginContext(String pluginName=" + pluginImplementationId + ") - end - return value=" + returnPluginContext);
        }

        return returnPluginContext;

    }

    /**
     * deregisters the context of a plugin.
     * @param context
     * @throws RalreTraException if a plugin context cannot be unregistered
     */
    public void unregisterPluginContext(PluginContext<? extends Plugin> context) throws RalreTraException {

    	LOGGER.debug("unregisterPluginContext(PluginContext context=" + context + ") - start");

        // A null context or descriptor is logged at error level together with the exception, and
        // the exception is then thrown to the caller.
        if( null == context || null == context.getPluginDescriptor() ) {
        	RalreTraException e = new RalreTraException("Could not extract pluginImplementationId from context!", RalreTraException.SEVERITY_ERROR);
        	LOGGER.error("Could not unregister the plugin's context: " + context, e);
        	throw e;
        }
        // Removing an id that is not registered only logs a warning; it does not throw.
        if(contextRegistry.containsKey(context.getPluginDescriptor().getPluginImplementationId()))
             contextRegistry.remove(context.getPluginDescriptor().getPluginImplementationId());
        else
            LOGGER.warn("PluginContext doesn't exist :" + context.getPluginDescriptor().getPluginImplementationId());

        LOGGER.debug("unregisterPluginContext(PluginContext context=" + context + ") - end");

    }

    /**
     * Returns the plugin home directory of an already registered context. Unlike
     * getPluginContextByImplementationId, it never triggers archive extraction, so an id that is
     * not loaded yet gives null, as does a null id.
     */
    public File getRuntimePluginLocation(String pluginImplementationId){

        if(null == pluginImplementationId){
            return null;
        }


        PluginContext<? extends Plugin> context = contextRegistry.get(pluginImplementationId);
        if(null != context){
            return new File(context.getPluginHome());
        }

        return null;

    }

    /**
     *
     * @param contentProviderConfig the configuration to evaluate the configured filter
     * @return a security filter or null if no filter is available
     */
    public SecurityFilter getSecurityFilterByContentProviderName(PluginConfiguration<? extends Plugin> contentProviderConfig){

        LOGGER.debug("getSecurityFilter(PluginConfiguration contentProviderConfig=" + contentProviderConfig + ") - start");

        SecurityFilter returnSecurityFilter = null;

    	// Only a ContentProviderConfiguration carries a security filter class; any other
    	// configuration type, and null, give null. An exception while loading or creating the
    	// class is logged and also gives null. Each successful call returns a new filter instance.
    	if(contentProviderConfig != null && contentProviderConfig instanceof ContentProviderConfiguration){
    		String securityFilterClazz = ((ContentProviderConfiguration)contentProviderConfig).getSecurityFilterClass();
    		if(StringUtils.isNotEmpty(securityFilterClazz)){
    			try {
					returnSecurityFilter = getSecurityFilterObject(securityFilterClazz, contentProviderConfig);
				} catch (Exception e1) {
					LOGGER.error("Error loading SecurityFilter for: " + contentProviderConfig.getName() +" . Skipping." );
				}
    		}
    	}

        LOGGER.debug("getSecurityFilter(PluginConfiguration contentProviderConfig=" + contentProviderConfig + ") - end - return value=" + returnSecurityFilter);
        return returnSecurityFilter;
    }

    public boolean hasSecurityFilter(PluginConfiguration<? extends Plugin> contentProviderConfig){

        LOGGER.debug("hasSecurityFilter(PluginConfiguration contentProviderConfig=" + contentProviderConfig + ") - start");

        boolean hasFilter = false;

    	// Checks only that a filter class name is configured, without loading the class. A true
    	// result here does not guarantee that getSecurityFilterByContentProviderName will return a
    	// filter.
    	if(contentProviderConfig != null && contentProviderConfig instanceof ContentProviderConfiguration){
    		String securityFilterClazz = ((ContentProviderConfiguration)contentProviderConfig).getSecurityFilterClass();
    		if(StringUtils.isNotEmpty(securityFilterClazz)){
    			hasFilter = true;
    		}
    	}

        LOGGER.debug("hasSecurityFilter(PluginConfiguration contentProviderConfig=" + contentProviderConfig + ") - end - return value=" + hasFilter);
        return hasFilter;
    }

    /**
     * pluginConfigs must not be null. Configurations whose filter fails to load are skipped. For
     * example, three configurations where two are content providers naming a filter class, and one
     * of those two fails to load, give a collection holding one filter.
     */
    public Collection<SecurityFilter> getAllSecurityFilter(List<PluginConfiguration<? extends Plugin>> pluginConfigs){


    	LOGGER.debug("getAllSecurityFilter() - start" );

    	Collection<SecurityFilter> allDeployedSecurityFilter = new ArrayList<SecurityFilter>();

    	for (PluginConfiguration<? extends Plugin> pluginConfig : pluginConfigs)
        {
    		if(pluginConfig instanceof ContentProviderConfiguration){
	    		String securityFilterClazz = ((ContentProviderConfiguration)pluginConfig).getSecurityFilterClass();
	    		if(StringUtils.isNotEmpty(securityFilterClazz))
	    		{
	    			try {
	    				allDeployedSecurityFilter.add(getSecurityFilterObject(securityFilterClazz, pluginConfig));
					} catch (Exception e) {
						LOGGER.error("Error loading SecurityFilter for  :" + pluginConfig.getName() +" . Skipping." );
					}

	    		}
    		}
        }

    	LOGGER.debug("getAllSecurityFilter() - end - return value=" + allDeployedSecurityFilter);
        return allDeployedSecurityFilter;
    }

    /**
     * Loads and initializes the named class, checks that it implements SecurityFilter, and creates
     * an instance. Getting the class loader goes through the context lookup by the configuration's
     * implementation id, which may extract the plugin archive first.
     */
    private SecurityFilter getSecurityFilterObject(String clazz, PluginConfiguration<? extends Plugin> pluginConfig) throws Exception {
		Class<?> cls = null;

		// Loaded through the class loader of the plugin's context, which sees the jars of its
		// archive and, through its parent, the engine's classpath. Class.forName throws
		// ClassNotFoundException rather than returning null, so the null branch below is never
		// reached.
		cls = Class.forName(clazz, true, getPluginContextByImplementationId(pluginConfig.getImplementationId()).getClassloader());
		if (cls == null)
		{
		  LOGGER.error("SecurityFilter class (" +clazz + ") not found");
		  throw new RalreTraException("SecurityFilter class (" +clazz + ") not found", RalreTraException.SEVERITY_ERROR);
		}

		// The assignability check turns a wrong class into a RalreTraException before any instance
		// is created.
		if (!SecurityFilter.class.isAssignableFrom(cls)) {
			LOGGER.error("SecurityFilter class (" +clazz + ") does not implement SecurityFilter-Interface");
			throw new RalreTraException("SecurityFilter class (" +clazz + ") does not implement SecurityFilter-Interface", RalreTraException.SEVERITY_ERROR);
		}
		// Class.newInstance needs an accessible no-argument constructor and passes on any
		// exception that constructor throws. Both callers catch Exception and skip the filter.
		return (SecurityFilter)cls.newInstance();
    }

    public static PluginContainer getInstance() {
        return INSTANCE;
    }

}
