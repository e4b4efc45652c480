/*
 * Starts one engine and deploys hand-built archives through its plugin manager. A good archive
 * must come out with an id made of class name and descriptor version, a copy at the deployed
 * location, an entry in the active configuration, and a class loader that finds the plugin class;
 * deploying it a second time is refused. Archives with the wrong extension, no descriptor, or a
 * descriptor without a version are refused with a RalreTraException whose message or cause tells
 * the case apart, and none may leave an entry behind. Undeploy must remove both the copied archive
 * and the entry.
 */
package com.ralretra.core.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.exception.RalreTraPluginAlreadyDeployedException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.container.PluginContainer;
import com.ralretra.core.util.LocationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

/**
 * Deploying and undeploying plugin archives through the plugin manager.
 */
class PluginDeployTest {

	/**
	 * Kept apart from home, so the source archive and the deployed copy are different files and
	 * the deployed-location check shows a copy was made.
	 */
	@TempDir
	static Path home;

	@TempDir
	static Path archives;

	private static ServiceLocator locator;

	@BeforeAll
	static void startEngine() {
		locator = EngineTestSupport.start(home);
	}

	@Test
	void deployCopiesArchiveAndLoadsPluginClass() throws Exception {
		PluginManager pluginManager = locator.getPluginManager();
		File gin = EngineTestSupport.gin(archives, EngineTestSupport.descriptor(TestPlugins.Provider.class,
				PluginTypeEnum.CONTENTPROVIDER), TestPlugins.Provider.class);

		String id = pluginManager.deployPlugin(gin.getAbsolutePath());

		// The descriptor gives version "1.0", so the id is the provider's class name followed by
		// "-1.0".
		assertEquals(TestPlugins.Provider.class.getName() + "-1.0", id);
		assertTrue(LocationUtil.getDeployedPluginArchiveLocation(id).isFile());
		assertTrue(locator.getConfigurationManager().getActiveConfiguration().getDeployedPluginNames().contains(id));
		// findResource searches only this loader's own URLs, without asking a parent, so a hit
		// shows the class comes from the deployed jar.
		URLClassLoader loader = (URLClassLoader) PluginContainer.getInstance().getPluginContextByImplementationId(id).getClassloader();
		assertNotNull(loader.findResource(TestPlugins.Provider.class.getName().replace('.', '/') + ".class"));
		assertThrows(RalreTraPluginAlreadyDeployedException.class, () -> pluginManager.deployPlugin(gin.getAbsolutePath()));
	}

	@Test
	void refusesArchivesThatAreNoPlugins() throws Exception {
		PluginManager pluginManager = locator.getPluginManager();
		Path dir = Files.createTempDirectory(archives, "bad");
		// Task gets its own folder because gin names each archive after the descriptor, here
		// "Task.gin".
		File gin = EngineTestSupport.gin(dir, EngineTestSupport.descriptor(TestPlugins.Task.class, PluginTypeEnum.SCHEDULEDTASK),
				TestPlugins.Task.class);
		File zip = dir.resolve("task.zip").toFile();
		Files.copy(gin.toPath(), zip.toPath());
		// The contents are a valid plugin and only the .zip name differs; the message must mention
		// the (.gin) extension.
		assertTrue(assertThrows(RalreTraException.class, () -> pluginManager.deployPlugin(zip.getAbsolutePath()))
				.getMessage().contains("(.gin)"));

		// A zip with a jar entry but no ginplugin.xml; the refusal must carry a
		// FileNotFoundException as cause.
		File noDescriptor = dir.resolve("empty.gin").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(noDescriptor))) {
			out.putNextEntry(new ZipEntry("task.jar"));
			out.write(1);
		}
		assertTrue(assertThrows(RalreTraException.class, () -> pluginManager.deployPlugin(noDescriptor.getAbsolutePath()))
				.getCause() instanceof FileNotFoundException);

		// A descriptor with a null version; the test expects the refusal's cause to be a
		// SAXException.
		PluginDescriptor noVersion = new PluginDescriptor("Task", TestPlugins.Task.class.getName(), PluginTypeEnum.SCHEDULEDTASK, null);
		// A fresh subfolder is needed because this descriptor is also named "Task" and dir already
		// holds a "Task.gin".
		File invalid = EngineTestSupport.gin(Files.createTempDirectory(dir, "v"), noVersion, TestPlugins.Task.class);
		assertTrue(assertThrows(RalreTraException.class, () -> pluginManager.deployPlugin(invalid.getAbsolutePath()))
				.getCause() instanceof SAXException);

		// None of the three refusals may leave a deployed id starting with the Task class name.
		assertTrue(locator.getConfigurationManager().getActiveConfiguration().getDeployedPluginNames().stream()
				.noneMatch(id -> id.startsWith(TestPlugins.Task.class.getName())));
	}

	@Test
	void undeployRemovesArchiveAndEntry() throws Exception {
		// FailingProvider gives an id different from Provider's, which the first test deploys on
		// the same engine.
		String id = EngineTestSupport.deploy(locator, archives, TestPlugins.FailingProvider.class, PluginTypeEnum.CONTENTPROVIDER);

		locator.getPluginManager().undeployPlugin(id);

		assertFalse(LocationUtil.getDeployedPluginArchiveLocation(id).exists());
		assertFalse(locator.getConfigurationManager().getActiveConfiguration().getDeployedPluginNames().contains(id));
	}
}
