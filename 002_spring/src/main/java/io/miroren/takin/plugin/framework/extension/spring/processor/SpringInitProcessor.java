/*
 * Pipeline step that gives a Spring plugin its application context when the plugin is registered,
 * and closes that context when it is unregistered. On registration it first builds the context
 * from the main context carried in the invocation. It then appends every PropertySource among the
 * invocation's resources, and only then passes control down the chain.
 */
package io.miroren.takin.plugin.framework.extension.spring.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.extension.spring.SpringPlugin;
import io.miroren.takin.plugin.framework.extension.spring.SpringPropertyKey;

import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;

/**
 * Creates the plugin's Spring context as a child of the main one. The plugin's own properties come
 * after the main context's, so the main context's settings win.
 */
public class SpringInitProcessor extends AbstractPluginPipelineProcessor {

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        SpringPlugin plugin = (SpringPlugin) pluginPipelineInfo.getPlugin();
        plugin.initSpringApplicationContext(pluginPipelineInfo.getArg(SpringPropertyKey.APPLICATION_CONTEXT_KEY));
        MutablePropertySources propertySources = plugin.getPluginApplicationContext().getEnvironment().getPropertySources();
        for (Object resource : pluginPipelineInfo.getResources()) {
            if (resource instanceof PropertySource) {
                // addLast gives each plugin source the lowest precedence so far. A key already
                // defined by an earlier source keeps that value, and among the plugin's own
                // resources the first one listed wins.
                propertySources.addLast((PropertySource<?>) resource);
            }
        }
        // Called only after the properties are in place, so later processors see the fully
        // prepared context.
        chain.onRegistry(pluginPipelineInfo);
    }

    @Override
    public void onUnRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        ((SpringPlugin) pluginPipelineInfo.getPlugin()).getPluginApplicationContext().close();
        // Runs after the context has been closed, so later processors receive it already closed.
        chain.onUnRegistry(pluginPipelineInfo);
    }
}
