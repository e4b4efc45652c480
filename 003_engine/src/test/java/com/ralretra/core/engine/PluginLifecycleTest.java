/*
 * Deploys four plugins once: a working provider, one failing in postCreateInstance, one failing in
 * its constructor, and a scheduled task. It then runs configurations of them through the plugin
 * manager. Results are read back from the active configuration and from the scheduler's job-name
 * lists per group. All tests share one engine and one active configuration, so each test uses its
 * own configuration names and must not depend on the others having run.
 */
package com.ralretra.core.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.config.plugin.ScheduledTaskConfiguration;
import com.ralretra.core.exception.AllreadyExistException;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.quartz.SchedulerImpl;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Adding, switching, updating and removing plugin configurations, with the status
 * they end in and the jobs the scheduler holds for them.
 */
class PluginLifecycleTest {

	/** Fires once a year, so no job runs while the tests look at the schedule */
	private static final String CRON = "0 0 3 1 1 ?";

	@TempDir
	static Path home;

	private static ServiceLocator locator;
	private static PluginManager pluginManager;
	/**
	 * Implementation ids returned by deploy, set in startEngine before any test runs.
	 */
	private static String providerId;
	private static String failingId;
	private static String unbuildableId;
	private static String taskId;

	@BeforeAll
	static void startEngine() throws Exception {
		locator = EngineTestSupport.start(home);
		pluginManager = locator.getPluginManager();
		providerId = EngineTestSupport.deploy(locator, home, TestPlugins.Provider.class, PluginTypeEnum.CONTENTPROVIDER);
		failingId = EngineTestSupport.deploy(locator, home, TestPlugins.FailingProvider.class, PluginTypeEnum.CONTENTPROVIDER);
		unbuildableId = EngineTestSupport.deploy(locator, home, TestPlugins.UnbuildableProvider.class, PluginTypeEnum.CONTENTPROVIDER);
		taskId = EngineTestSupport.deploy(locator, home, TestPlugins.Task.class, PluginTypeEnum.SCHEDULEDTASK);
	}

	/**
	 * Reads from the active configuration, so it sees what the manager stored rather than the
	 * object the test built; after removal it gives null.
	 */
	private static PluginConfiguration<?> stored(String name) {
		return locator.getConfigurationManager().getActiveConfiguration().getPluginConfiguration(name);
	}

	private static boolean scheduled(String group, String name) throws Exception {
		return Arrays.asList(locator.getScheduler().getJobNames(group)).contains(name);
	}

	/**
	 * A provider with both patterns must have a sync job and a housekeeping job, or neither; a
	 * mismatch fails the test, otherwise the sync result is returned.
	 */
	private static boolean providerJobs(String name) throws Exception {
		boolean sync = scheduled(SchedulerImpl.SYNC_JOB_GROUP, name);
		assertEquals(sync, scheduled(SchedulerImpl.HOUSEKEEPING_JOB_GROUP, name));
		return sync;
	}

	/**
	 * Every call uses the name "task", so the update in statusAndUpdatesReschedule replaces the
	 * configuration added just before it.
	 */
	private static ScheduledTaskConfiguration task(String schedule) {
		ScheduledTaskConfiguration configuration = new ScheduledTaskConfiguration();
		configuration.setName("task");
		configuration.setImplementationId(taskId);
		configuration.setStatus(PluginConfigurationStatus.ACTIVE);
		configuration.setSchedule(schedule);
		return configuration;
	}

	@Test
	void addedConfigurationsEndActiveInactiveOrFailed() throws Exception {
		pluginManager.addPluginConfiguration(TestPlugins.provider("active", providerId, true, CRON, CRON));
		// Provider records the stored status while postCreateInstance runs: a configuration added
		// as ACTIVE is still PENDING_ACTIVE then and becomes ACTIVE only afterwards.
		assertEquals(PluginConfigurationStatus.PENDING_ACTIVE, TestPlugins.Provider.STATUS_IN_POST_CREATE.get("active"));
		assertEquals(PluginConfigurationStatus.ACTIVE, stored("active").getStatus());
		assertTrue(providerJobs("active"));

		pluginManager.addPluginConfiguration(TestPlugins.provider("inactive", providerId, false, CRON, CRON));
		assertEquals(PluginConfigurationStatus.PENDING_INACTIVE, TestPlugins.Provider.STATUS_IN_POST_CREATE.get("inactive"));
		assertEquals(PluginConfigurationStatus.INACTIVE, stored("inactive").getStatus());
		assertTrue(!providerJobs("inactive"));
		// Each added configuration must get its own configuration id.
		assertNotEquals(stored("active").getPluginConfigurationId(), stored("inactive").getPluginConfigurationId());

		pluginManager.addPluginConfiguration(TestPlugins.provider("failing", failingId, true, CRON, CRON));
		assertEquals(PluginConfigurationStatus.FAILED, stored("failing").getStatus());
		// The status message is FailingProvider's exception message, "no source", prefixed with
		// "ERROR: ".
		assertEquals("ERROR: no source", stored("failing").getStatusMessage());
		assertTrue(!providerJobs("failing"));

		pluginManager.addPluginConfiguration(TestPlugins.provider("unbuildable", unbuildableId, true, CRON, CRON));
		assertEquals(PluginConfigurationStatus.FAILED, stored("unbuildable").getStatus());
		// Here the constructor threw, so no instance exists, and its message reaches the status in
		// the same form.
		assertEquals("ERROR: no instance", stored("unbuildable").getStatusMessage());

		// A second configuration named "active" is refused even with identical contents.
		assertThrows(AllreadyExistException.class,
				() -> pluginManager.addPluginConfiguration(TestPlugins.provider("active", providerId, true, CRON, CRON)));
	}

	@Test
	void statusAndUpdatesReschedule() throws Exception {
		pluginManager.addPluginConfiguration(TestPlugins.provider("switch", providerId, true, CRON, CRON));
		pluginManager.setStatus("switch", PluginConfigurationStatus.INACTIVE);
		assertTrue(!providerJobs("switch"));
		pluginManager.setStatus("switch", PluginConfigurationStatus.ACTIVE);
		assertTrue(providerJobs("switch"));

		// A blank housekeeping pattern drops the housekeeping job while the sync job stays, so the
		// groups are checked one by one; providerJobs would fail on the mismatch.
		pluginManager.updatePluginConfiguration(TestPlugins.provider("switch", providerId, true, CRON, " "));
		assertTrue(scheduled(SchedulerImpl.SYNC_JOB_GROUP, "switch"));
		assertTrue(!scheduled(SchedulerImpl.HOUSEKEEPING_JOB_GROUP, "switch"));

		// An empty schedule leaves even an active task without a job; the update then supplies the
		// cron and must add it.
		pluginManager.addPluginConfiguration(task(""));
		assertTrue(!scheduled(SchedulerImpl.SCHEDULED_TASK_JOB_GROUP, "task"));
		pluginManager.updatePluginConfiguration(task(CRON));
		assertEquals(CRON, ((ScheduledTaskConfiguration) stored("task")).getSchedule());
		assertTrue(scheduled(SchedulerImpl.SCHEDULED_TASK_JOB_GROUP, "task"));
	}

	@Test
	void removeRunsPreRemoveAndDropsJobs() throws Exception {
		pluginManager.addPluginConfiguration(TestPlugins.provider("gone", providerId, true, CRON, CRON));

		pluginManager.removePluginConfiguration("gone");

		// preRemoveInstance must have been called for the removed configuration.
		assertTrue(TestPlugins.Provider.REMOVED.contains("gone"));
		assertNull(stored("gone"));
		assertTrue(!providerJobs("gone"));
		// Removing a name that no longer exists throws.
		assertThrows(RalreTraException.class, () -> pluginManager.removePluginConfiguration("gone"));
	}
}
