/*
 * Starts one engine for the class and checks two plugin features through the plugin manager. The
 * hook test deploys a pre-call and a post-call hook, both bound to the client facade search
 * method. It runs a PreCallHookHandler to see the pre hook rewrite the query, then hands the
 * changed request and a result to the post-call hook starter and polls until the post hook records
 * that result. The filter test builds one provider archive that also carries a compiled security
 * filter class. It adds one configuration that names the filter and one that does not, and checks
 * that only the first is reported and served a filter.
 */
package com.ralretra.core.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PluginConfigurationStatus;
import com.ralretra.core.config.plugin.PostCallHookConfiguration;
import com.ralretra.core.config.plugin.PreCallHookConfiguration;
import com.ralretra.core.locator.ServiceLocator;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.plugin.PluginManager;
import com.ralretra.core.plugin.PluginTypeEnum;
import com.ralretra.core.plugin.hook.HookMethod;
import com.ralretra.core.plugin.hook.HookResponse;
import com.ralretra.core.plugin.hook.PostCallHookJob;
import com.ralretra.core.plugin.hook.PreCallHookHandler;
import com.ralretra.core.plugin.security.SecurityFilter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pre- and post-call hooks and the providers' security filters through the plugin
 * manager.
 */
class HooksAndFiltersTest {

	/**
	 * Holds the engine home and also the folders for the archives both tests build, so all their
	 * plugins are deployed on the same engine.
	 */
	@TempDir
	static Path home;

	private static ServiceLocator locator;
	private static PluginManager pluginManager;

	@BeforeAll
	static void startEngine() {
		locator = EngineTestSupport.start(home);
		pluginManager = locator.getPluginManager();
	}

	/**
	 * Builds an archive of the hook class in a fresh folder under home, deploys it, and adds the
	 * configuration as ACTIVE under the class's simple name; the descriptor must already list the
	 * hook methods before this call.
	 */
	private static void addHook(PluginConfiguration<? extends Plugin> configuration, Class<?> hookClass, PluginDescriptor descriptor)
			throws Exception {
		String gin = EngineTestSupport.gin(Files.createTempDirectory(home, "gin"), descriptor, hookClass).getAbsolutePath();
		configuration.setName(hookClass.getSimpleName());
		configuration.setImplementationId(pluginManager.deployPlugin(gin));
		configuration.setStatus(PluginConfigurationStatus.ACTIVE);
		pluginManager.addPluginConfiguration(configuration);
	}

	@Test
	void hooksSeeAndChangeTheCall() throws Exception {
		PluginDescriptor pre = EngineTestSupport.descriptor(TestPlugins.PreHook.class, PluginTypeEnum.PRECALLHOOK);
		pre.addPreCallHookMethod(HookMethod.CLIENT_FACADE_SEARCH);
		addHook(new PreCallHookConfiguration(), TestPlugins.PreHook.class, pre);
		PluginDescriptor post = EngineTestSupport.descriptor(TestPlugins.PostHook.class, PluginTypeEnum.POSTCALLHOOK);
		post.addPostCallHookMethod(HookMethod.CLIENT_FACADE_SEARCH);
		addHook(new PostCallHookConfiguration(), TestPlugins.PostHook.class, post);

		// The handler is built for the search method with the query "cats"; of its arguments the
		// test checks only the query.
		PreCallHookHandler handler = new PreCallHookHandler(HookMethod.CLIENT_FACADE_SEARCH, "tenant", "tokens", "cats", 10, true);
		handler.execute();

		// PreHook appends " and dogs", so "cats" becomes "cats and dogs"; this holds only if
		// execute ran the deployed hook on the handler's own request.
		assertEquals("cats and dogs", handler.getHookRequest().getParameter("query"));
		// The pre hook is registered for the search method alone, so another method must have no
		// pre-call hooks.
		assertTrue(pluginManager.getPreCallHooks(HookMethod.CLIENT_FACADE_GET_ALL_CONTENT_TYPES).isEmpty());
		List<String> result = List.of("found");
		// The test polls with await instead of asserting at once, so the result may reach PostHook
		// after execute returns.
		locator.getPostCallHookStarter().execute(new PostCallHookJob(new HookResponse(result, handler.getHookRequest())));
		EngineTestSupport.await(() -> TestPlugins.PostHook.RESULTS.contains(result));
	}

	@Test
	void providerWithFilterClassHasItsFilter() throws Exception {
		// One archive serves both configurations: descriptor and "secured" name the filter class,
		// while "open" names none.
		Path dir = Files.createTempDirectory(home, "gin");
		PluginDescriptor descriptor = EngineTestSupport.descriptor(TestPlugins.Provider.class, PluginTypeEnum.CONTENTPROVIDER);
		descriptor.setSecurityFilterClassname(EngineTestSupport.FILTER_CLASS);
		String id = pluginManager.deployPlugin(EngineTestSupport.gin(dir, descriptor, EngineTestSupport.compileFilter(dir),
				TestPlugins.Provider.class).getAbsolutePath());
		ContentProviderConfiguration secured = TestPlugins.provider("secured", id, false, null, null);
		secured.setSecurityFilterClass(EngineTestSupport.FILTER_CLASS);
		pluginManager.addPluginConfiguration(secured);
		pluginManager.addPluginConfiguration(TestPlugins.provider("open", id, false, null, null));

		assertTrue(pluginManager.hasSecurityFilter("secured"));
		assertFalse(pluginManager.hasSecurityFilter("open"));
		SecurityFilter filter = pluginManager.getSecurityFilterByContentProviderName("secured");
		// Class names are compared rather than Class objects because the filter class exists only
		// inside the archive, not on the test classpath.
		assertEquals(EngineTestSupport.FILTER_CLASS, filter.getClass().getName());
		assertFalse(filter.canRead("guest", "secured", 1));
		assertNull(pluginManager.getSecurityFilterByContentProviderName("open"));
		Collection<SecurityFilter> all = pluginManager.getAllSecurityFilter();
		// Only "secured" contributes a filter, so the collection holds one element although both
		// configurations share an archive containing the filter class.
		assertEquals(1, all.size());
		assertEquals(EngineTestSupport.FILTER_CLASS, all.iterator().next().getClass().getName());
		assertEquals(List.of("secured"), locator.getConfigurationManager().getContentProviderConfigurationNamesWithSecurityFilter());
	}
}
