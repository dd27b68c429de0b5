/*
 * Extension keyed SpringInitExtension that adds the Spring init processor as a plugin
 * pre-processor and the Spring bean init processor as a post-processor.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.extension.spring.processor.SpringBeanInitProcessor;
import io.miroren.takin.plugin.framework.extension.spring.processor.SpringInitProcessor;

import java.util.ArrayList;
import java.util.List;

public class SpringInitExtension extends ApplicationExtension {


    /**
     * Returns a new single-element list on every call.
     */
    public List<PluginPipelineProcessor> getPluginPreProcessors() {
        // 添加指定的插件前置处理器
        List<PluginPipelineProcessor> processors = new ArrayList<>();
        processors.add(new SpringInitProcessor());
        return processors;
    }


    /**
     * 获取插件后置处理器
     */
    @Override
    public List<PluginPipelineProcessor> getPluginPostProcessors() {
        List<PluginPipelineProcessor> processors = new ArrayList<>();
        // The post-processor list also holds just one processor and is rebuilt on every call.
        processors.add(new SpringBeanInitProcessor());
        return processors;
    }

    @Override
    public String key() {
        return "SpringInitExtension";
    }
}
