package io.miroren.takin.plugin.framework.core;

import java.util.List;

/**
 * 插件管理器
 */
public interface PluginManager {

    /**
     * 加载、启动并注册插件
     */
    void init();

    /**
     * 卸载并停止插件
     */
    void stop();

    /**
     * 获取扩展点的全部扩展
     *
     * @param type 扩展点类型
     * @return 扩展实例
     */
    <T> List<T> getExtensions(Class<T> type);
}
