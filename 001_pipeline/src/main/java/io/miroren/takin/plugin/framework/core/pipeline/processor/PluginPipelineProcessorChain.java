package io.miroren.takin.plugin.framework.core.pipeline.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;

/**
 * 插件流水线处理器链
 */
public interface PluginPipelineProcessorChain {
    /**
     * 初始化
     */
    void init() throws Throwable;

    /**
     * 注册
     *
     * @param pluginPipelineInfo pluginPipelineInfo
     */
    void onRegistry(PluginInvocation pluginPipelineInfo) throws Throwable;

    /**
     * 卸载
     *
     * @param pluginPipelineInfo pluginPipelineInfo
     */
    void onUnRegistry(PluginInvocation pluginPipelineInfo) throws Throwable;
}
