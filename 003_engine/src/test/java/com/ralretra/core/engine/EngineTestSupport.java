package com.ralretra.core.engine;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.AbstractPlugin;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.security.SecurityFilter;
import com.ralretra.core.util.LocationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

/**
 * Starts the engine on a temporary home, builds plugin archives from test classes and waits for the
 * engine's executors.
 */
public final class EngineTestSupport {

	private EngineTestSupport() {
	}

	/** Points the engine at the home folder and starts it. */
	public static ServiceLocator start(Path home) {
		System.setProperty(LocationUtil.HOME_PROPERTY, home.toString());
		return ServiceLocatorFactory.getServiceLocator();
	}

	/** Stops the running engine's index and jobs and starts a new engine on the same home. */
	public static ServiceLocator restart() throws Exception {
		ServiceLocator old = ServiceLocatorFactory.getServiceLocator();
		old.getScheduler().resetScheduler();
		old.getIndexWriter().close();
		Field field = ServiceLocatorFactory.class.getDeclaredField("serviceLocator");
		field.setAccessible(true);
		field.set(null, null);
		return ServiceLocatorFactory.getServiceLocator();
	}

	/** A descriptor of a plugin class of the given type, version 1.0. */
	public static PluginDescriptor descriptor(Class<?> pluginClass, PluginTypeEnum type) {
		return new PluginDescriptor(pluginClass.getSimpleName(), pluginClass.getName(), type, "1.0");
	}

	/** A .gin archive with the descriptor and a jar of the given classes. */
	public static File gin(Path folder, PluginDescriptor descriptor, Class<?>... classes) throws Exception {
		return gin(folder, descriptor, Map.of(), classes);
	}

	/** A .gin archive with the descriptor and a jar of the given classes and compiled class files. */
	public static File gin(Path folder, PluginDescriptor descriptor, Map<String, byte[]> classFiles, Class<?>... classes)
			throws Exception {
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(jar)) {
			for (Class<?> clazz : classes) {
				String name = clazz.getName().replace('.', '/') + ".class";
				out.putNextEntry(new JarEntry(name));
				try (InputStream in = clazz.getClassLoader().getResourceAsStream(name)) {
					in.transferTo(out);
				}
			}
			for (Map.Entry<String, byte[]> classFile : classFiles.entrySet()) {
				out.putNextEntry(new JarEntry(classFile.getKey()));
				out.write(classFile.getValue());
			}
		}
		File gin = folder.resolve(descriptor.getName() + Plugin.ARCHIVE_FILE_EXTENSION).toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(gin))) {
			out.putNextEntry(new ZipEntry("ginplugin.xml"));
			out.write(descriptor.toXml().getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry(descriptor.getName() + ".jar"));
			out.write(jar.toByteArray());
		}
		return gin;
	}

	/** The class name of the security filter that {@link #compileFilter} compiles. */
	public static final String FILTER_CLASS = "filters.GuestFilter";

	/**
	 * Compiles a security filter that lets everyone but "guest" read, so that it reaches the engine only
	 * inside an archive and never on the test classpath; returns its class file by jar entry name.
	 */
	public static Map<String, byte[]> compileFilter(Path folder) throws Exception {
		Path source = Files.createDirectories(folder.resolve("filters")).resolve("GuestFilter.java");
		Files.writeString(source, "package filters;\n"
				+ "import com.ralretra.core.model.*;\n"
				+ "import java.util.*;\n"
				+ "public class GuestFilter extends com.ralretra.core.plugin.AbstractPlugin\n"
				+ "		implements com.ralretra.core.plugin.security.SecurityFilter {\n"
				+ "	public boolean canRead(String user, String provider, long id) { return !\"guest\".equals(user); }\n"
				+ "	public boolean canExecuteAction(String user, String provider, String action, long id) { return canRead(user, provider, id); }\n"
				+ "	public Collection<Content> filterReadableContent(String user, String provider, Collection<Content> c) {\n"
				+ "		return canRead(user, provider, 0) ? c : new ArrayList<Content>(); }\n"
				+ "	public Collection<Result> filterReadableResult(String user, String provider, Collection<Result> r) {\n"
				+ "		return canRead(user, provider, 0) ? r : new ArrayList<Result>(); }\n"
				+ "}\n");
		String classpath = Path.of(SecurityFilter.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				+ File.pathSeparator + Path.of(AbstractPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classpath, "-d", folder.toString(),
				source.toString()) != 0) {
			throw new IllegalStateException("the filter did not compile");
		}
		return Map.of("filters/GuestFilter.class", Files.readAllBytes(folder.resolve("filters/GuestFilter.class")));
	}

	/** Deploys a plugin archive of the class and returns its implementation id. */
	public static String deploy(ServiceLocator locator, Path folder, Class<?> pluginClass, PluginTypeEnum type)
			throws Exception {
		Path dir = Files.createTempDirectory(folder, "gin");
		return locator.getPluginManager().deployPlugin(gin(dir, descriptor(pluginClass, type), pluginClass).getAbsolutePath());
	}

	/** The object written with Java serialization and read back. */
	@SuppressWarnings("unchecked")
	public static <T> T serializedCopy(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
	}

	/** Waits up to 30 seconds for the condition; fails if it does not hold by then. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 30 seconds");
			}
			Thread.sleep(50);
		}
	}
}
