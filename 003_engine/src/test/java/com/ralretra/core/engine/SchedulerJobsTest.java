/*
 * Runs an active provider and a scheduled task on an every-second cron, polls the static counters
 * of TestPlugins until enough runs have happened, then sets each one INACTIVE. The provider test
 * also checks, through the flag Provider sets when a sync starts while another is running, that no
 * two syncs ran side by side.
 */
package com.ralretra.core.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.config.plugin.ScheduledTaskConfiguration;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.PluginTypeEnum;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scheduler runs the jobs of active providers and scheduled tasks on their cron.
 */
class SchedulerJobsTest {

	/**
	 * Quartz cron with a seconds field, so the trigger fires every second.
	 */
	private static final String EVERY_SECOND = "* * * * * ?";

	@TempDir
	static Path home;

	private static ServiceLocator locator;

	@BeforeAll
	static void startEngine() {
		locator = EngineTestSupport.start(home);
	}

	@Test
	void providerSyncsAndHousekeepsOnItsCronOneSyncAtATime() throws Exception {
		String id = EngineTestSupport.deploy(locator, home, TestPlugins.Provider.class, PluginTypeEnum.CONTENTPROVIDER);
		locator.getPluginManager().addPluginConfiguration(TestPlugins.provider("feed", id, true, EVERY_SECOND, EVERY_SECOND));

		// Each sync sleeps 1.5 s while the trigger fires every second, so three syncs take at
		// least 4.5 s and give the scheduler repeated chances to start a second one.
		EngineTestSupport.await(() -> TestPlugins.Provider.SYNCS.get() >= 3 && TestPlugins.Provider.HOUSEKEEPINGS.get() >= 2);

		locator.getPluginManager().setStatus("feed", PluginConfigurationStatus.INACTIVE);
		// overlap is set by any sync that found another running, so false means no two syncs ran
		// at the same time.
		assertFalse(TestPlugins.Provider.overlap);
	}

	@Test
	void scheduledTaskRunsOnItsSchedule() throws Exception {
		ScheduledTaskConfiguration task = new ScheduledTaskConfiguration();
		task.setName("tick");
		task.setImplementationId(EngineTestSupport.deploy(locator, home, TestPlugins.Task.class, PluginTypeEnum.SCHEDULEDTASK));
		task.setStatus(PluginConfigurationStatus.ACTIVE);
		task.setSchedule(EVERY_SECOND);
		locator.getPluginManager().addPluginConfiguration(task);

		// Six entries cover two runs, and the order shows that init and destroy wrap every execute
		// rather than one init serving the whole schedule.
		EngineTestSupport.await(() -> TestPlugins.Task.CALLS.size() >= 6);

		locator.getPluginManager().setStatus("tick", PluginConfigurationStatus.INACTIVE);
		// The list is copied before subList because the scheduler may still append to CALLS.
		assertEquals(List.of("init", "execute", "destroy", "init", "execute", "destroy"),
				new ArrayList<>(TestPlugins.Task.CALLS).subList(0, 6));
	}
}
