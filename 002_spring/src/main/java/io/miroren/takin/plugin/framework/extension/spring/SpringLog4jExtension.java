/*
 * Extension keyed SpringLog4jExtension whose only plugin pre-processor is the Log4j processor.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.extension.spring.log.log4j.Log4jProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * spring log4j 日志方式
 */
public class SpringLog4jExtension extends ApplicationExtension {


    /**
     * Builds a new list on every call, so a caller may add to it freely.
     */
    public List<PluginPipelineProcessor> getPluginPreProcessors() {
        // 添加指定的插件前置处理器
        List<PluginPipelineProcessor> processors = new ArrayList<>();
        processors.add(new Log4jProcessor());
        return processors;
    }


    @Override
    public String key() {
        return "SpringLog4jExtension";
    }
}
