/*
 * Extension keyed SpringBaseExtension that contributes two plugin pre-processors: the Spring
 * config file processor, followed by the plugin class load processor.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.extension.spring.processor.PluginClassLoadProcessor;
import io.miroren.takin.plugin.framework.extension.spring.processor.SpringConfigFileProcessor;

import java.util.ArrayList;
import java.util.List;

public class SpringBaseExtension extends ApplicationExtension {


    /**
     * Builds a new mutable list on every call, with the two processors in the order they are
     * added.
     */
    public List<PluginPipelineProcessor> getPluginPreProcessors() {
        // 添加指定的插件前置处理器
        List<PluginPipelineProcessor> processors = new ArrayList<>();
        processors.add(new SpringConfigFileProcessor());
        processors.add(new PluginClassLoadProcessor());
        return processors;
    }
    @Override
    public String key() {
        return "SpringBaseExtension";
    }
}
