/*
 * Supplies the pipeline processors that DefaultPluginManager.init() gathers from every extension,
 * putting pre-processors into one chain and post-processors into another.
 */
package io.miroren.takin.plugin.framework.core.extension;

import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;

import java.util.Collections;
import java.util.List;

/**
 * 应用扩展: 向插件流水线提供前置与后置处理器
 */
public abstract class ApplicationExtension {

    /**
     * 扩展的唯一标识
     */
    public abstract String key();

    /**
     * 获取插件前置处理器
     *
     * @return 扩展前置处理链
     */
    public List<PluginPipelineProcessor> getPluginPreProcessors() {
        // Empty by default, so an extension can override just one side.
        return Collections.emptyList();
    }

    /**
     * 获取插件后置处理器
     *
     * @return 扩展后置处理链
     */
    public List<PluginPipelineProcessor> getPluginPostProcessors() {
        return Collections.emptyList();
    }
}
