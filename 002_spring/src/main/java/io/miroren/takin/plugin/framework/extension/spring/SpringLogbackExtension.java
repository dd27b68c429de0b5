/*
 * Extension keyed SpringLogbackExtension whose only plugin pre-processor is the Logback processor.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.extension.spring.log.logback.LogbackProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * springboot logback 日志框架处理
 */
public class SpringLogbackExtension extends ApplicationExtension {

    /**
     * Builds a new list on every call, so a caller may add to it freely.
     */
    public List<PluginPipelineProcessor> getPluginPreProcessors() {
        // 添加指定的插件前置处理器
        List<PluginPipelineProcessor> processors = new ArrayList<>();
        processors.add(new LogbackProcessor());
        return processors;
    }

    @Override
    public String key() {
        return "SpringLogbackExtension";
    }
}
