/*
 * Lists the plugin kinds, each bound to the interface a plugin of that kind implements, and names
 * each kind after that interface's simple name. getByName finds a kind by that name while ignoring
 * case, whereas valueOf matches only the upper-case constant name.
 */
package com.ralretra.core.plugin;

import com.ralretra.core.plugin.analyzer.AnnotationAnalyzerTask;
import com.ralretra.core.plugin.analyzer.ConceptAnalyzerTask;
import com.ralretra.core.plugin.analyzer.RelationAnalyzerTask;
import com.ralretra.core.plugin.event.EventListener;
import com.ralretra.core.plugin.hook.PostCallHook;
import com.ralretra.core.plugin.hook.PreCallHook;
import com.ralretra.core.plugin.provider.ContentProvider;
import com.ralretra.core.plugin.scheduled.ScheduledTask;
import com.ralretra.core.plugin.security.SecurityFilter;

/**
 * Enum that defines the plugin types, each given by its plugin interface.
 */
public enum PluginTypeEnum {

	CONTENTPROVIDER(ContentProvider.class),

	ANNOTATIONANALYZERTASK(AnnotationAnalyzerTask.class),

	CONCEPTANALYZERTASK(ConceptAnalyzerTask.class),

	RELATIONANALYZERTASK(RelationAnalyzerTask.class),

	EVENTLISTENER(EventListener.class),

	SCHEDULEDTASK(ScheduledTask.class),

	SECURITYFILTER(SecurityFilter.class),

	PRECALLHOOK(PreCallHook.class),

	POSTCALLHOOK(PostCallHook.class);

	private Class<? extends Plugin> clazz;

	private final String name;

	/**
	 * creates a new plugin type - given by the interface class - with name.
	 * 
	 * @param clazz
	 */
	private PluginTypeEnum(Class<? extends Plugin> clazz) {
		this.clazz = clazz;
		// For CONTENTPROVIDER the name is ContentProvider, which differs from the constant name
		// only in case.
		this.name = clazz.getSimpleName();
	}

	public Class<? extends Plugin> getPluginInterface() {
		return clazz;
	}

	public String getName() {
		return name;
	}

	public static PluginTypeEnum getByName(String name) {
		for (PluginTypeEnum pte : PluginTypeEnum.values()) {
			// A null name never matches, because equalsIgnoreCase returns false for null, so the
			// loop ends and null is returned.
			if (pte.getName().equalsIgnoreCase(name))
				return pte;
		}
		return null;
	}

}
