package io.miroren.takin.plugin.framework.core.plugin;

/**
 * 插件监听器
 */
public interface PluginListener {

    /**
     * 插件注册完毕
     */
    void onRegistry(String pluginId);

    /**
     * 插件卸载完毕
     */
    void onUnRegistry(String pluginId);

    /**
     * 插件注册或卸载出错
     */
    void onError(String pluginId, Throwable throwable);
}
