/*
 * Extension keyed SpringBasicBeanExtension whose only plugin pre-processor is the basic bean
 * processor.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.extension.spring.processor.BasicBeanProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * spring 基础 bean执行
 */
public class SpringBasicBeanExtension extends ApplicationExtension {


    /**
     * Returns a new single-element list on every call, so a caller may change it without affecting
     * later calls.
     */
    public List<PluginPipelineProcessor> getPluginPreProcessors() {
        // 添加指定的插件前置处理器
        List<PluginPipelineProcessor> processors = new ArrayList<>();
        processors.add(new BasicBeanProcessor());
        return processors;
    }


    @Override
    public String key() {
        return "SpringBasicBeanExtension";
    }
}
