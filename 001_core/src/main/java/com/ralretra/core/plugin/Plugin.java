/*
 * Declares the contract each plugin implements: identity and descriptive properties (id, name,
 * class name, vendor, version) exposed as getter/setter pairs, a Properties set of init
 * parameters, and lifecycle callbacks. The setters let the manager fill these values in from
 * outside the plugin, and the four callbacks mark loading, unloading, instance creation and
 * instance removal.
 */
package com.ralretra.core.plugin;

import java.util.Properties;

/**
 * Interface which is implemented by each ralretra plugin.
 */
public interface Plugin {

	/**
	 * As an interface field this is implicitly static and final, so every implementation shares
	 * this one archive suffix.
	 */
	public static String ARCHIVE_FILE_EXTENSION = ".gin";

	/**
	 * This method is called by the PluginManager when the plugin is being
	 * loaded.
	 */
	void init();

	/**
	 * This method is called by the PluginManager when the plugin is being
	 * unloaded.
	 */
	void destroy();

	/**
	 * @return the unique identifier of this plugin.
	 */
	int getId();

	/**
	 * Sets the unique identifier for this plugin.
	 * 
	 * @param id
	 *            The unique identifier
	 */
	void setId(int id);

	/**
	 * @return The unique name of this plugin.
	 */
	String getName();

	/**
	 * Sets the name for this plugin.
	 * 
	 * @param name
	 *            The unique name
	 */
	void setName(String name);

	/**
	 * @return the classname of this plugin.
	 */
	String getClassname();

	/**
	 * Sets the classname for this plugin.
	 * 
	 * @param classname
	 *            The classname
	 */
	void setClassname(String classname);

	/**
	 * @return The name of the plugin vendor.
	 */
	String getVendor();

	/**
	 * @return The version of this plugin.
	 */
	String getVersion();

	/**
	 * Sets the vendor name for this plugin.
	 * 
	 * @param vendor
	 *            The vendor name
	 */
	void setVendor(String vendor);

	/**
	 * Sets the version for this plugin.
	 * 
	 * @param version
	 *            The version number
	 */
	void setVersion(String version);

	/**
	 * @return The set of configurable init parameters for this plugin.
	 */
	Properties getInitParams();

	/**
	 * Sets the init parameter map for this plugin.
	 * 
	 * @param initParams
	 *            The parameter map
	 */
	void setInitParams(Properties initParams);

	/**
	 * Is called by the PluginManager before the instance of this plugin is
	 * removed.
	 */
	void preRemoveInstance();

	/**
	 * Is called by the PluginManager after the instance of this plugin has been
	 * created.
	 */
	void postCreateInstance();

}
