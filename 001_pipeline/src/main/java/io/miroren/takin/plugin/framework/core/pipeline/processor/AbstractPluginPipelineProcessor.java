/*
 * Base processor whose init does nothing and whose registry hooks just hand the invocation to the
 * next processor. Subclasses that override a hook must call the chain themselves to keep the walk
 * going.
 */
package io.miroren.takin.plugin.framework.core.pipeline.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;

public abstract class AbstractPluginPipelineProcessor implements PluginPipelineProcessor {



    @Override
    public void init() throws Throwable {
    }

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        chain.onRegistry(pluginPipelineInfo);
    }

    @Override
    public void onUnRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        chain.onUnRegistry(pluginPipelineInfo);
    }
}
