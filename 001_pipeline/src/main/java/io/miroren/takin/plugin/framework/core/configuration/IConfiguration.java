package io.miroren.takin.plugin.framework.core.configuration;

import java.nio.file.Path;

/**
 * 宿主提供给插件框架的配置
 */
public interface IConfiguration {

    /**
     * 插件目录
     *
     * @return 插件目录
     */
    Path getPluginsRoot();
}
