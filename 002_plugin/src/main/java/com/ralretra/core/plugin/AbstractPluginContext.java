package com.ralretra.core.plugin;

import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.analyzer.AnnotationAnalyzerTask;
import com.ralretra.core.plugin.analyzer.ConceptAnalyzerTask;
import com.ralretra.core.plugin.analyzer.RelationAnalyzerTask;
import com.ralretra.core.plugin.event.EventListener;
import com.ralretra.core.plugin.hook.Hook;
import com.ralretra.core.plugin.hook.PostCallHook;
import com.ralretra.core.plugin.hook.PreCallHook;
import com.ralretra.core.plugin.provider.ContentProvider;
import com.ralretra.core.plugin.scheduled.ScheduledTask;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class keeps all resources for runtime management of plugins. All
 * resources are defined by jar files. The plugin home directory contains the
 * plugin jar files and may also contain additional used libraries in a "lib"
 * subfolder.
 * 
 */
public abstract class AbstractPluginContext<TPlugin extends Plugin> implements
		PluginContext<TPlugin> {

	private static Logger LOGGER = Logger
			.getLogger(AbstractPluginContext.class);

	/**
	 * The classloader used to load the plugin. The classloader is created base
	 * on the provided classpath urls and the parent classloader (@see
	 * setParentClassloader();
	 */
	protected URLClassLoader classloader = null;

	/**
	 * The parent classloader.
	 * 
	 * @see setParentClassloader()
	 */
	protected ClassLoader parentClassloader = null;

	/**
	 * The plug-in descriptor
	 */
	protected PluginDescriptor pluginDescriptor;

	/**
	 * The home path of the plug-in.
	 */
	protected String pluginHome;

	/**
	 * Indicates that the context is initialized
	 */
	protected boolean initialized;

	protected List<URL> classpath;

	private final List<URLConnection> openJarConnections;

	/**
	 * Jars are scanned at construction, but the classloader is only built in init(), so
	 * addClasspath and setParentClassloader can still take effect before then.
	 */
	public AbstractPluginContext(PluginDescriptor pluginDescriptor,
			String pluginHome) {
		this.pluginDescriptor = pluginDescriptor;
		this.pluginHome = pluginHome;
		this.classpath = new ArrayList<URL>();
		this.openJarConnections = new ArrayList<URLConnection>();

		addJarsToClasspath(pluginDescriptor, pluginHome);
		this.initialized = false;
	}

	private void addJarsToClasspath(PluginDescriptor pluginDescriptor,
			String pluginHome) {
		// Nothing is added when the descriptor, its plugin class or the home path is blank. The
		// classpath then stays empty.
		if (null != pluginDescriptor
				&& StringUtils.isNotBlank(pluginDescriptor.getPluginClass())
				&& StringUtils.isNotBlank(pluginHome)) {

			// Accepts only readable regular files that actually open as a jar. Any failure, errors
			// included, silently rejects the file, so the file name extension plays no part.
			FileFilter pluginJarFilter = new FileFilter() {
				public boolean accept(File file) {
					if (null != file && file.isFile() && file.canRead()) {
						try {
							// try to open the file as a jar file
							new JarFile(file).close();
						} catch (Throwable t) {
							return false;
						}

						return true;
					}

					return false;
				}
			};

			File pluginDirectory = new File(pluginHome);
			if (pluginDirectory.exists() && pluginDirectory.isDirectory()
					&& pluginDirectory.canRead()) {
				// listFiles gives no ordering guarantee, so the order of jars, and which duplicate
				// class wins, may differ between platforms.
				File[] jarFiles = pluginDirectory.listFiles(pluginJarFilter);

				for (File jarFile : jarFiles) {
					LOGGER.info("Adding archive to runtime classpath:"
							+ jarFile.getAbsolutePath());
					try {
						// A jar: URL ending in "!/" addresses the archive root. For example,
						// /p/a.jar becomes jar:file:/p/a.jar!/.
						classpath.add(new URL("jar", "", -1, jarFile.toURI()
								.toString() + "!/"));
					} catch (MalformedURLException e) {
						// A bad URL is logged and that jar skipped. Construction continues with
						// the rest.
						LOGGER.fatal("Unexpected error", e);
					}
				}

				// The lib folder is only read when the plugin home itself was readable. Its jars
				// go after the plugin jars, and only one level is scanned.
				File pluginLibDirectory = new File(pluginDirectory, "lib");
				if (pluginLibDirectory.exists()
						&& pluginLibDirectory.isDirectory()
						&& pluginLibDirectory.canRead()) {
					File[] libFiles = pluginLibDirectory
							.listFiles(pluginJarFilter);

					for (File libFile : libFiles) {
						LOGGER.info("Adding archive to runtime classpath:"
								+ libFile.getAbsolutePath());
						try {
							classpath.add(new URL("jar", "", -1, libFile
									.toURI().toString() + "!/"));
						} catch (MalformedURLException e) {
							LOGGER.fatal("Unexpected error", e);
						}
					}
				}
			}
		}
	}

	public String getPluginHome() {
		return pluginHome;
	}

	@Override
	public PluginDescriptor getPluginDescriptor() {
		LOGGER.debug("getPluginDescriptor() - start");

		LOGGER.debug("getPluginDescriptor() - end - return value="
				+ pluginDescriptor);
		return pluginDescriptor;
	}

	/**
	 * Returns the runtime classpath
	 * 
	 * @return java.util.List List of URL entries (jar files, folders,...)
	 */
	public List<URL> getRuntimeClasspath() {
		LOGGER.debug("getRuntimeClasspath() - start");

		LOGGER.debug("getRuntimeClasspath() - end - return value="
				+ classpath);
		return classpath;
	}

	/**
	 * Initializes everything with the classpath given to the constructor.
	 * 
	 * @throws RalreTraException
	 *             If the classpath or the plugin class is wrong
	 */
	public void init() throws RalreTraException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Initializing context for plugin :"
					+ pluginDescriptor.getPluginImplementationId());
		}

		// The classloader must exist first because validation loads the plugin class through it.
		createClassLoader();

		// validate that the plugin class is a valid class
		// given the plugin descriptor and the classloader
		validatePluginClass();

		// Set only after both steps succeed. An exception leaves the context uninitialized.
		this.initialized = true;

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("init() - end");
		}
	}

	/**
	 * @throws RalreTraException
	 */
	private void createClassLoader() throws RalreTraException {

		// This local array shadows the classpath field. Entries added after this point are not in
		// the loader.
		URL[] classpath = this.classpath.toArray(new URL[this.classpath.size()]);
		for (URL element : classpath) {

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Classpath Archive: " + element.toString());
			}
			// open the connection to the jar file
			try {
				// Connections are opened with caching on and kept in openJarConnections so the jar
				// files stay open until release. Any IOException aborts init.
				URLConnection c = element.openConnection();
				c.setUseCaches(true);
				openJarConnections.add(c);
			} catch (IOException e) {
				LOGGER.error("Unexpected error", e);
				throw new RalreTraException("Unexpected error", e, RalreTraException.SEVERITY_ERROR);
			}
		}

		if (pluginDescriptor != null
				&& StringUtils.isNotEmpty(pluginDescriptor.getPluginClass())) {
			try {
				// A parent set after init does not affect the loader already created.
				if (null != parentClassloader) {
					classloader = new URLClassLoader(classpath,
							parentClassloader);
				} else {
					classloader = new URLClassLoader(classpath, this.getClass()
							.getClassLoader());
				}
			} catch (Throwable t) {
				LOGGER.error("Unexpected error", t);
				throw new RalreTraException("Unexpected error", t, RalreTraException.SEVERITY_ERROR);
			}
		}
	}

	/**
	 * Validates whether the given plug-in class is valid.
	 * 
	 * @throws RalreTraException
	 */
	private void validatePluginClass() throws RalreTraException {
		Class<?> pluginClass = null;
		try {
			// initialize=true runs the plugin class's static initializers during validation.
			pluginClass = Class.forName(pluginDescriptor.getPluginClass(),
					true, classloader);
		} catch (ClassNotFoundException e) {
			String errorMessage = String.format(
					"Couldn't instanciate the class %s.",
					pluginDescriptor.getPluginClass());
			LOGGER.error(errorMessage);
			throw new RalreTraException(errorMessage, e, RalreTraException.SEVERITY_ERROR);
		}

		Class<? extends Plugin> interfaceClass = null;
		// Maps the descriptor's plugin type to the interface the class must implement.
		switch (pluginDescriptor.getPluginType()) {
		case ANNOTATIONANALYZERTASK:
			interfaceClass = AnnotationAnalyzerTask.class;
			break;
		case CONCEPTANALYZERTASK:
			interfaceClass = ConceptAnalyzerTask.class;
			break;
		case CONTENTPROVIDER:
			interfaceClass = ContentProvider.class;
			break;
		case EVENTLISTENER:
			interfaceClass = EventListener.class;
			break;
		case POSTCALLHOOK:
			interfaceClass = PostCallHook.class;
			break;
		case PRECALLHOOK:
			interfaceClass = PreCallHook.class;
			break;
		case RELATIONANALYZERTASK:
			interfaceClass = RelationAnalyzerTask.class;
			break;
		case SCHEDULEDTASK:
			interfaceClass = ScheduledTask.class;
			break;
		default:
			break;
		}

		// This check is what makes the later cast to the plugin type hold for the validated class.
		if (!interfaceClass.isAssignableFrom(pluginClass)) {
			String errorMessage = String.format(
					"The plugin class %s does not implement the interface %s.",
					pluginDescriptor.getPluginClass(),
					interfaceClass.getCanonicalName());
			LOGGER.error(errorMessage);
			throw new RalreTraException(errorMessage, RalreTraException.SEVERITY_ERROR);
		}
	}

	/**
	 * Closes the classloader, and with it the jar files it opened.
	 */
	public void release() throws RalreTraException {
		openJarConnections.clear();
		if (null != classloader) {
			try {
				classloader.close();
			} catch (IOException e) {
				throw new RalreTraException("Unexpected error", e, RalreTraException.SEVERITY_ERROR);
			}
		}
	}

	/**
	 * With a null loader, the one-argument forName resolves through the loader of this class.
	 */
	private TPlugin getPlugin(Class<? extends Plugin> pluginInterface,
			ClassLoader clazzloader, String pluginClassName)
			throws RalreTraException {
		Class<?> pluginClass = null;
		TPlugin plugin = null;

		try {
			if (clazzloader == null)
				pluginClass = Class.forName(pluginClassName);
			else
				pluginClass = Class.forName(pluginClassName, true, clazzloader);
		} catch (ClassNotFoundException e) {
			LOGGER.error("Plugin class not found: " + pluginClassName);
			throw new RalreTraException("Plugin class not found: "
					+ pluginClassName, RalreTraException.SEVERITY_ERROR);
		}

		if (!pluginInterface.isAssignableFrom(pluginClass)) {
			LOGGER.error("The plug-in class does not implement the configured plug-in interface.");
			throw new RalreTraException(
					"The plug-in class does not implement the configured plug-in interface.", RalreTraException.SEVERITY_ERROR);
		}

		try {
			@SuppressWarnings("unchecked")
			TPlugin p = (TPlugin) pluginClass.newInstance();
			plugin = p;
		} catch (InstantiationException e) {
			LOGGER.error("Can't create new instance of plug-in class: "
					+ pluginClassName);
			throw new RalreTraException(
					"Can't create new instance of plug-in class: "
							+ pluginClassName, RalreTraException.SEVERITY_ERROR);
		} catch (IllegalAccessException e) {
			LOGGER.error("Can't access plug-in class: " + pluginClassName);
			throw new RalreTraException("Can't access plug-in class: "
					+ pluginClassName, RalreTraException.SEVERITY_ERROR);
		}

		return plugin;
	}

	/**
	 * Indicates whether the context is initialized.
	 * 
	 * @return boolean True if the context is initialized, false otherwise.
	 */
	public boolean isInitialized() {
		LOGGER.debug("isInitialized() - start");

		LOGGER.debug("isInitialized() - end - return value="
				+ initialized);
		return initialized;
	}

	/**
	 * Returns the URLClassLoader instance based on the runtime classpath. To
	 * load the plugin, use the method getPlugin().
	 * 
	 * @return ClassLoader The classloader
	 */
	public ClassLoader getClassloader() {
		LOGGER.debug("getClassloader() - start");

		LOGGER.debug("getClassloader() - end - return value="
				+ classloader);
		return classloader;
	}

	/**
	 * Set a parent classloader. This "parent" might be a monitoring proxy
	 * (wrapping the classloader). This has to be done before a plugin is
	 * initialized the first time.
	 * 
	 * @param parent
	 *            The parent Classloader
	 */
	public void setParentClassloader(ClassLoader parent) {
		LOGGER.debug("setParentClassloader(ClassLoader parent=" + parent
				+ ") - start");

		this.parentClassloader = parent;

		LOGGER.debug("setParentClassloader(ClassLoader parent=" + parent
				+ ") - end");
	}

	/**
	 * Adds entries to the runtime classpath
	 * 
	 * @param runtimeClasspath
	 *            The classpath used to create the classloader
	 */
	public void addClasspath(List<URL> runtimeClasspath) {
		LOGGER.debug("addClasspath(List runtimeClasspath=" + runtimeClasspath
				+ ") - start");

		// Only effective before init(). Afterwards the classloader already exists and does not see
		// new entries.
		this.classpath.addAll(runtimeClasspath);

		LOGGER.debug("addClasspath(List runtimeClasspath=" + runtimeClasspath
				+ ") - end");
	}

	@SuppressWarnings("unchecked")
	@Override
	public TPlugin getPlugin(PluginConfiguration<? extends Plugin> pluginConfig) {
		LOGGER.debug("getPlugin() - start");

		TPlugin plugin = null;

		// Failures are logged and null is returned rather than thrown, so callers must check for
		// null.
		try {
			plugin = getPlugin(pluginConfig.getPluginInterface(),
					this.classloader, this.pluginDescriptor.getPluginClass());
		} catch (RalreTraException e) {
			LOGGER.error(
					"Could not get plugin by configuration: " + pluginConfig,
					e);
		}

		// Id, name and init params come from the configuration; version, vendor and class name
		// come from the descriptor.
		if (null != plugin) {
			plugin.setId(pluginConfig.getPluginConfigurationId());
			plugin.setName(pluginConfig.getName());
			plugin.setVersion(pluginDescriptor.getVersion());
			plugin.setVendor(pluginDescriptor.getVendor());
			plugin.setClassname(pluginDescriptor.getPluginClass());
			plugin.setInitParams(pluginConfig.getInitParamsAsProperties());

			// Hooks receive their method lists from the descriptor. The casts rely on the
			// configured type matching the class the plugin actually implements.
			switch (pluginConfig.getType()) {
			case POSTCALLHOOK:
				PostCallHook postCallHook = (PostCallHook) plugin;
				postCallHook.setHookMethods(pluginDescriptor
						.getPostCallHookMethods());
				break;
			case PRECALLHOOK:
				Hook preCallHookPlugin = (Hook) plugin;
				preCallHookPlugin.setHookMethods(pluginDescriptor
						.getPreCallHookMethods());
				break;
			default:
				// do nothing
			}
		}

		LOGGER.debug("getPlugin() - end - return value="
				+ plugin);
		return plugin;
	}
}
