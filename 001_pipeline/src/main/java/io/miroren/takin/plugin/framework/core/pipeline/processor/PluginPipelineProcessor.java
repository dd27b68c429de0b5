package io.miroren.takin.plugin.framework.core.pipeline.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;

/**
 * One step in the chain. Each step receives the chain and must call chain.onRegistry or
 * chain.onUnRegistry to let the following steps run.
 */
public interface PluginPipelineProcessor {

    /**
     * 初始化
     */
    void init()throws Throwable;

    /**
     * 组件注册处理
     *
     * @param pluginPipelineInfo pluginPipelineInfo
     * @param chain              PluginPipelineProcessorChain
     */
    void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable;

    /**
     * 组件卸载处理
     *
     * @param pluginPipelineInfo pluginPipelineInfo
     * @param chain              PluginPipelineProcessorChain
     */
    void onUnRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable;
}
