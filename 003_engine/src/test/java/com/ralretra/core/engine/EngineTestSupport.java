package com.ralretra.core.engine;

import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.util.LocationUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(jar)) {
			for (Class<?> clazz : classes) {
				String name = clazz.getName().replace('.', '/') + ".class";
				out.putNextEntry(new JarEntry(name));
				try (InputStream in = clazz.getClassLoader().getResourceAsStream(name)) {
					in.transferTo(out);
				}
			}
		}
		File gin = folder.resolve(descriptor.getName() + ".gin").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(gin))) {
			out.putNextEntry(new ZipEntry("ginplugin.xml"));
			out.write(descriptor.toXml().getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry(descriptor.getName() + ".jar"));
			out.write(jar.toByteArray());
		}
		return gin;
	}

	/** Deploys a plugin archive of the class and returns its implementation id. */
	public static String deploy(ServiceLocator locator, Path folder, Class<?> pluginClass, PluginTypeEnum type)
			throws Exception {
		Path dir = Files.createTempDirectory(folder, "gin");
		return locator.getPluginManager().deployPlugin(gin(dir, descriptor(pluginClass, type), pluginClass).getAbsolutePath());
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
