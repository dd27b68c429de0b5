package io.miroren.takin.plugin.framework.core.pipeline;

/**
 * 插件流水线
 */
public interface PluginPipeline {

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
     * @param pluginId pluginId
     */
    void onUnRegistry(String pluginId) throws Throwable;

    /**
     * 初始化完毕
     */
    void doReady() throws Throwable;

    /**
     * 卸载完毕
     */
    void doUnReady() throws Throwable;
}
