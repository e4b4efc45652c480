/*
 * Starts one engine on a temporary home in the shared setup, deploys an idle content provider and
 * a counting annotation analyzer from archives, and then drives the administration facade for one
 * tenant. Every test uses the same engine, facade and deployed plugin ids, so configurations,
 * contents and scheduler jobs made by one test stay visible to the others. The counting test adds
 * contents through the content provider facade and polls until the analyzer runs and the content
 * count reach the expected values. The helpers build configurations that refer to the deployed
 * plugins and read the scheduler's sync job names.
 */
package com.ralretra.core.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.config.ProductInfo;
import com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.engine.EngineTestSupport;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.model.Content;
import com.ralretra.core.model.Parameter;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.analyzer.AbstractAnnotationAnalyzerTask;
import com.ralretra.core.plugin.analyzer.AbstractConceptAnalyzerTask;
import com.ralretra.core.plugin.provider.AbstractContentProvider;
import com.ralretra.core.quartz.SchedulerImpl;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The administration jobs through {@link AdminFacade} on an engine with a temporary home.
 */
public class AdminFacadeTest {

	private static final String TENANT = "tenant";
	/**
	 * Quartz cron pattern of seconds, minutes, hours, day, month, weekday and year that fires only
	 * once, at midnight on a day in a year far ahead, so the scheduled sync and housekeeping jobs
	 * exist but do not run during the tests.
	 */
	private static final String NEVER = "0 0 0 1 1 ? 2099";

	/**
	 * Static, so JUnit makes one directory for the whole class; it holds the engine's files, which
	 * the password test searches.
	 */
	@TempDir
	static Path home;
	/**
	 * Folder for the plugin archives built by the setup and by the deploy test.
	 */
	@TempDir
	static Path archives;

	private static ServiceLocator locator;
	private static AdminFacade admin;
	/**
	 * Implementation ids returned when the setup deploys the plugins; provider() and task() put
	 * them into each configuration they build.
	 */
	private static String providerId;
	private static String taskId;

	/** A content provider that delivers nothing by itself. */
	public static class IdleProvider extends AbstractContentProvider {
		public Collection<String> getActions(Content content) {
			return Collections.emptyList();
		}

		public Content createContent(String contentUrl) {
			return null;
		}

		public Content createContent(InputStream inputStream) {
			return null;
		}

		public void performAction(String actionName, Collection<Parameter> parameters, Content content) {
		}

		public byte[] getBinaryData(Content content) {
			return null;
		}

		public void doSynchronization() {
		}

		public void doHousekeeping() {
		}
	}

	/** An annotation analyzer task that counts its runs and its update runs. */
	public static class CountingTask extends AbstractAnnotationAnalyzerTask {
		/**
		 * Static and never reset, so both counters add up every run since the engine started,
		 * across all tests.
		 */
		static final AtomicInteger RUNS = new AtomicInteger();
		static final AtomicInteger UPDATES = new AtomicInteger();

		/**
		 * Every run increments RUNS; a run the engine marks as an update job also increments
		 * UPDATES, which the counting test expects from reanalyses.
		 */
		public void execute() {
			RUNS.incrementAndGet();
			if (isUpdateJob()) {
				UPDATES.incrementAndGet();
			}
		}
	}

	/** A plugin that is only deployed and undeployed. */
	public static class DeployedTask extends AbstractConceptAnalyzerTask {
		public void execute() {
		}
	}

	@BeforeAll
	static void startEngine() throws Exception {
		// Runs once before any test: the engine starts on the temporary home and both plugins are
		// deployed before any configuration refers to their ids.
		locator = EngineTestSupport.start(home);
		admin = locator.getAdminFacade();
		providerId = EngineTestSupport.deploy(locator, archives, IdleProvider.class, PluginTypeEnum.CONTENTPROVIDER);
		taskId = EngineTestSupport.deploy(locator, archives, CountingTask.class, PluginTypeEnum.ANNOTATIONANALYZERTASK);
	}

	private static ContentProviderConfiguration provider(String name, String status) {
		ContentProviderConfiguration configuration = new ContentProviderConfiguration();
		configuration.setName(name);
		configuration.setImplementationId(providerId);
		configuration.setSyncSchedulerPattern(NEVER);
		configuration.setHousekeepingSchedulerPattern(NEVER);
		// The status text is turned into the enum constant by name, so it must match a constant
		// exactly.
		configuration.setStatus(PluginConfigurationStatus.valueOf(status));
		return configuration;
	}

	private static AnnotationAnalyzerTaskConfiguration task(String name) {
		AnnotationAnalyzerTaskConfiguration configuration = new AnnotationAnalyzerTaskConfiguration();
		configuration.setName(name);
		configuration.setImplementationId(taskId);
		configuration.setStatus(PluginConfigurationStatus.ACTIVE);
		return configuration;
	}

	private static boolean hasSyncJob(String providerName) throws Exception {
		// True when the scheduler holds a job in the sync group named after the provider
		// configuration.
		return Arrays.asList(locator.getScheduler().getJobNames(SchedulerImpl.SYNC_JOB_GROUP)).contains(providerName);
	}

	@Test
	void deploysListsAndUndeploysAPlugin() throws Exception {
		Path folder = Files.createTempDirectory(archives, "deploy");
		// Builds an archive holding a descriptor and the class of a concept analyzer task, in a
		// new folder under the archives folder, and deploys it by file URI.
		File gin = EngineTestSupport.gin(folder, EngineTestSupport.descriptor(DeployedTask.class,
				PluginTypeEnum.CONCEPTANALYZERTASK), DeployedTask.class);

		String id = admin.deployPlugin(TENANT, gin.toURI().toString());

		// The deployed id is the plugin class name followed by "-1.0".
		assertEquals(DeployedTask.class.getName() + "-1.0", id);
		assertTrue(admin.getDeployedPlugins(TENANT).stream().anyMatch(d -> id.equals(d.getPluginImplementationId())));
		assertEquals(DeployedTask.class.getName(), admin.getPluginDescriptor(TENANT, id).getPluginClass());

		admin.undeployPlugin(TENANT, id);

		assertNull(admin.getPluginDescriptor(TENANT, id));
		assertFalse(admin.getDeployedPlugins(TENANT).stream().anyMatch(d -> id.equals(d.getPluginImplementationId())));
		// A file that holds plain text instead of an archive must be refused with a
		// RalreTraException.
		File bad = folder.resolve("bad.gin").toFile();
		Files.write(bad.toPath(), "no archive".getBytes(StandardCharsets.UTF_8));
		assertThrows(RalreTraException.class, () -> admin.deployPlugin(TENANT, bad.getAbsolutePath()));
	}

	@Test
	void managesProviderAndAnalyzerConfigurations() throws Exception {
		admin.addContentProviderConfiguration(provider("idle", "ACTIVE"), TENANT);
		admin.addAnnotationAnalyzerTaskConfiguration(task("tagger"), TENANT);

		assertEquals(PluginConfigurationStatus.ACTIVE, admin.getContentProviderConfiguration(TENANT, "idle").getStatus());
		assertEquals(PluginConfigurationStatus.ACTIVE, admin.getAnnotationAnalyzerTaskConfiguration(TENANT, "tagger").getStatus());
		assertTrue(admin.getAllContentProviderConfigurations(TENANT).stream().anyMatch(c -> "idle".equals(c.getName())));
		// Adding an active provider configuration registers its sync job; deactivating removes it,
		// activating registers it again and removing the configuration removes it for good.
		assertTrue(hasSyncJob("idle"));

		// An update passes a whole new configuration under the same name; the stored one then
		// carries the new init parameter.
		ContentProviderConfiguration changedProvider = provider("idle", "ACTIVE");
		changedProvider.setInitParam("folder", "inbox");
		admin.updateContentProviderConfiguration(changedProvider, TENANT);
		AnnotationAnalyzerTaskConfiguration changedTask = task("tagger");
		changedTask.setInitParam("language", "de");
		admin.updateAnnotationAnalyzerTaskConfiguration(changedTask, TENANT);
		assertEquals("inbox", admin.getContentProviderConfiguration(TENANT, "idle").getInitParameters().get("folder"));
		assertEquals("de", admin.getAnnotationAnalyzerTaskConfiguration(TENANT, "tagger").getInitParameters().get("language"));

		admin.deactivatePluginConfiguration(TENANT, "idle");
		admin.deactivatePluginConfiguration(TENANT, "tagger");
		assertEquals(PluginConfigurationStatus.INACTIVE, admin.getContentProviderConfiguration(TENANT, "idle").getStatus());
		assertEquals(PluginConfigurationStatus.INACTIVE, admin.getAnnotationAnalyzerTaskConfiguration(TENANT, "tagger").getStatus());
		assertFalse(hasSyncJob("idle"));

		admin.activatePluginConfiguration(TENANT, "idle");
		admin.activatePluginConfiguration(TENANT, "tagger");
		assertEquals(PluginConfigurationStatus.ACTIVE, admin.getContentProviderConfiguration(TENANT, "idle").getStatus());
		assertEquals(PluginConfigurationStatus.ACTIVE, admin.getAnnotationAnalyzerTaskConfiguration(TENANT, "tagger").getStatus());
		assertTrue(hasSyncJob("idle"));

		admin.removePluginConfiguration(TENANT, "idle");
		admin.removePluginConfiguration(TENANT, "tagger");
		assertNull(admin.getContentProviderConfiguration(TENANT, "idle"));
		assertNull(admin.getAnnotationAnalyzerTaskConfiguration(TENANT, "tagger"));
		assertFalse(hasSyncJob("idle"));
	}

	@Test
	void keepsTheTrialWhenALicenceIsRefused() throws Exception {
		// With no valid licence the engine reports the trial product and the free number of
		// contents.
		ProductInfo trial = admin.getProductInformation(TENANT);
		assertEquals("ralreTra GIN Middleware - Trial", trial.getProduct());
		assertEquals(ProductInfo.FREE_MEMBERSHIP, trial.getContentObjectsAllowed());
		assertFalse(trial.isExpired());
		String licence = admin.getConfiguration(TENANT).getLicence();

		// A text that is no licence key fails the check and is refused by setLicence; afterwards
		// the licence, the trial flag and the product information still equal the ones read
		// before.
		assertFalse(admin.isValidLicence(TENANT, "no licence key"));
		assertThrows(RalreTraException.class, () -> admin.setLicence(TENANT, "no licence key"));

		assertEquals(licence, admin.getConfiguration(TENANT).getLicence());
		assertTrue(admin.getConfiguration(TENANT).isTrial());
		assertEquals(trial, admin.getProductInformation(TENANT));
	}

	@Test
	void checksThePasswordAgainstItsStoredHash() throws Exception {
		admin.setPassword(TENANT, "s3cret-word");

		// The exact password is accepted and one that differs in its last letter is refused.
		assertTrue(admin.isValidPassword("s3cret-word"));
		assertFalse(admin.isValidPassword("s3cret-wort"));
		try (Stream<Path> files = Files.walk(home)) {
			// Each regular file under the home, except the index folder, is read as ISO-8859-1,
			// which maps every byte to one character, and must not contain the password as plain
			// text.
			for (Path file : (Iterable<Path>) files.filter(f -> Files.isRegularFile(f) && !f.startsWith(home.resolve("index")))::iterator) {
				assertFalse(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("s3cret-word"), file.toString());
			}
		}
	}

	@Test
	void countsReanalysesAndRemovesTheContentsOfAProvider() throws Exception {
		admin.addContentProviderConfiguration(provider("feed", "ACTIVE"), TENANT);
		admin.addAnnotationAnalyzerTaskConfiguration(task("counter"), TENANT);
		// Both contents belong to the provider feed; each addition starts one analysis, so the
		// counter reaches 2.
		for (String url : Arrays.asList("feed/1", "feed/2")) {
			Content content = new Content();
			content.setProvider("feed");
			content.setContentUrl(url);
			content.setType("text");
			content.setFulltext("text of " + url);
			locator.getContentProviderFacade().addContent(content);
		}
		EngineTestSupport.await(() -> CountingTask.RUNS.get() == 2);
		assertEquals(2, admin.getContentCount(TENANT));

		// Reanalysing the provider's two contents gives two update runs, and reanalysing all
		// content two more, up to 4.
		admin.reanalyzeContent(TENANT, "feed");
		EngineTestSupport.await(() -> CountingTask.UPDATES.get() == 2);
		admin.reanalyzeAllContent(TENANT);
		EngineTestSupport.await(() -> CountingTask.UPDATES.get() == 4);

		admin.removeContentOfContentProvider(TENANT, "feed");
		// Contents are removed by the repository thread after the call returns, so the count is
		// polled until it reaches 0.
		EngineTestSupport.await(() -> count() == 0);
	}

	/**
	 * Turns a failure to count into an AssertionError carrying the cause, so the await condition
	 * needs no checked exception.
	 */
	private static int count() {
		try {
			return admin.getContentCount(TENANT);
		} catch (RalreTraException e) {
			throw new AssertionError(e);
		}
	}
}
