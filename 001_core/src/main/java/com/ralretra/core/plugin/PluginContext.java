package com.ralretra.core.plugin;

import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.exception.RalreTraException;

import java.net.URL;
import java.util.List;

/**
 * Interface that defines a generic context usable for contexts which hold a
 * specific classloader.
 */
public interface PluginContext<TPlugin extends Plugin> {

	/**
	 * 
	 * @return the descriptor of the plugin the context was created for.
	 */
	PluginDescriptor getPluginDescriptor();

	/**
	 * 
	 * @return path to the folder where temp and plugin data are persisted.
	 */
	String getPluginHome();

	/**
	 * 
	 * @return the classpath of the runtime. needed to create a classloader which
	 *         sees plugin classes from the runtime.
	 */
	List<URL> getRuntimeClasspath();

	/**
	 * initializes the plugin context.
	 * 
	 * @throws RalreTraException
	 */
	void init() throws RalreTraException;

	/**
	 * frees up the plugin context.
	 * 
	 * @throws RalreTraException
	 */
	void release() throws RalreTraException;

	/**
	 * @return returns true only if the plugin context was initialized.
	 */
	boolean isInitialized();

	/**
	 * returns the specific plugin.
	 * 
	 * @param pluginConfig
	 *            The configuration of the plugin.
	 * @return the plugin instance
	 * @throws RalreTraException
	 */
	TPlugin getPlugin(PluginConfiguration<? extends Plugin> pluginConfig) throws RalreTraException;

	/**
	 * returns the classloader associated with this context.
	 * 
	 * @return the classloader of this context
	 */
	ClassLoader getClassloader();

	/**
	 * Sets the parent classloader for this context.
	 * <p>
	 * NOTE: This method should instantiate the actual classloader for this
	 * context depending on the given parent classloader so you can add further
	 * classes later on via addClasspath.
	 * 
	 * @param parent
	 *            The parent classloader to use.
	 */
	void setParentClassloader(ClassLoader parent);

	/**
	 * Adds the given classpath to the context.
	 * 
	 * @param classpath
	 *            The classpath to add to the context.
	 */
	void addClasspath(List<URL> classpath);

}
