/*
 * Maps the plugin type in a descriptor to the matching concrete PluginContext and passes the
 * descriptor and the plugin home directory to its constructor. The class holds no state and cannot
 * be instantiated.
 */
package com.ralretra.core.plugin.container;

import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginContext;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.plugin.analyzer.AnnotationAnalyzerTaskContext;
import com.ralretra.core.plugin.analyzer.ConceptAnalyzerTaskContext;
import com.ralretra.core.plugin.analyzer.RelationAnalyzerTaskContext;
import com.ralretra.core.plugin.event.EventListenerContext;
import com.ralretra.core.plugin.hook.PostCallHookContext;
import com.ralretra.core.plugin.hook.PreCallHookContext;
import com.ralretra.core.plugin.provider.ContentProviderContext;
import com.ralretra.core.plugin.scheduled.ScheduledTaskContext;

/**
 * ralreTra PluginContextFactory.
 */
public class PluginContextFactory {

    /**
     * PluginContextFactory constructor.
     */
    private PluginContextFactory() {
    }

    /**
     * Method getPluginContext.
     * @param pluginDescriptor
     * @param pluginHome
     * @return PluginContext<? extends Plugin>
     */
    public static PluginContext<? extends Plugin> getPluginContext(PluginDescriptor pluginDescriptor, String pluginHome) {

        // A null descriptor throws NullPointerException here. So does a null plugin type from it,
        // because switching on a null enum value fails before any case is chosen.
        switch (pluginDescriptor.getPluginType()) {

            case ANNOTATIONANALYZERTASK:

                return new AnnotationAnalyzerTaskContext(pluginDescriptor, pluginHome);

            case CONCEPTANALYZERTASK:

                return new ConceptAnalyzerTaskContext(pluginDescriptor, pluginHome);

            case RELATIONANALYZERTASK:

                return new RelationAnalyzerTaskContext(pluginDescriptor, pluginHome);

            case EVENTLISTENER:

                return new EventListenerContext(pluginDescriptor, pluginHome);

            case SCHEDULEDTASK:

                return new ScheduledTaskContext(pluginDescriptor, pluginHome);

            // For example, a CONTENTPROVIDER descriptor with home directory h gives a new
            // ContentProviderContext built from that descriptor and h. Nothing is cached, so two
            // calls give two separate objects.
            case CONTENTPROVIDER:
                return new ContentProviderContext(pluginDescriptor, pluginHome);

            case PRECALLHOOK:

                return new PreCallHookContext(pluginDescriptor, pluginHome);

            case POSTCALLHOOK:

                return new PostCallHookContext(pluginDescriptor, pluginHome);

            // Unknown types give null. PluginContainer.registerPluginContext rejects a null
            // context with an RalreTraException.
            default:

                return null;

        }

    }

}
