/*
 * Starts the engine on an empty temporary home and checks the trial configuration it creates, then
 * deploys a content provider and adds an active configuration of it with a yearly sync cron. It
 * then restarts on the same home through EngineTestSupport. The restarted engine must hand back a
 * new Configuration object with the same id, product info, deployed archive and plugin
 * configuration, and must rebuild the provider instance and its sync job. The second half
 * therefore depends on the first half having stored everything under home.
 */
package com.ralretra.core.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.config.Configuration;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.quartz.SchedulerImpl;
import com.ralretra.core.util.LocationUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The first start creates the trial configuration; a restart on the same home finds the
 * configuration, the deployed plugins and the plugin configurations with their status again.
 */
class EngineStartTest {

	/**
	 * Static, so one folder serves both engine starts inside the single test.
	 */
	@TempDir
	static Path home;

	@Test
	void firstStartCreatesTrialAndRestartKeepsEverything() throws Exception {
		ServiceLocator locator = EngineTestSupport.start(home);
		Configuration trial = locator.getConfigurationManager().getActiveConfiguration();
		assertTrue(trial.isTrial());
		assertEquals("", trial.getLicence());
		assertNotNull(trial.getProductInfo());
		assertEquals(home.toFile().getAbsolutePath(), trial.getGinServerHome());
		assertEquals("2.0.0", trial.getBuildVersion());

		String id = EngineTestSupport.deploy(locator, home, TestPlugins.Provider.class, PluginTypeEnum.CONTENTPROVIDER);
		locator.getPluginManager().addPluginConfiguration(TestPlugins.provider("news", id, true, "0 0 3 1 1 ?", ""));

		// restart resets the old scheduler, closes the index writer and clears the factory's
		// cached locator, so the lookup builds a new engine on the same home.
		ServiceLocator restarted = EngineTestSupport.restart();
		Configuration active = restarted.getConfigurationManager().getActiveConfiguration();
		// Reference inequality shows the configuration was loaded anew; the id and count checks
		// then show that no second configuration was created.
		assertTrue(active != trial);
		assertEquals(trial.getId(), active.getId());
		assertEquals(1, restarted.getConfigurationManager().getAllConfigurations().size());
		assertTrue(active.isTrial());
		assertEquals(trial.getProductInfo(), active.getProductInfo());
		assertTrue(active.getDeployedPluginNames().contains(id));
		assertTrue(LocationUtil.getDeployedPluginArchiveLocation(id).isFile());
		PluginConfiguration<?> news = active.getPluginConfiguration("news");
		assertEquals(PluginConfigurationStatus.ACTIVE, news.getStatus());
		assertEquals(PluginConfigurationStatus.ACTIVE.getDefaultMessage(), news.getStatusMessage());
		// The cast holds because the configuration was built by TestPlugins.provider; the pattern
		// surviving shows provider-specific fields come back too.
		assertEquals("0 0 3 1 1 ?", ((ContentProviderConfiguration) news).getSyncSchedulerPattern());
		assertNotNull(restarted.getPluginManager().getContentProvider("news"));
		// Exactly one sync job, named after the configuration, must exist again after the restart.
		assertArrayEquals(new String[] { "news" }, restarted.getScheduler().getJobNames(SchedulerImpl.SYNC_JOB_GROUP));
	}
}
