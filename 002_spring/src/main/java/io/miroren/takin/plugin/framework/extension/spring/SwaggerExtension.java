/*
 * Extension keyed SwaggerExtension whose only plugin pre-processor is the Swagger processor.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.extension.spring.processor.SwaggerProcessor;

import java.util.ArrayList;
import java.util.List;

public class SwaggerExtension extends ApplicationExtension {


    @Override
    public String key() {
        return "SwaggerExtension";
    }


    @Override
    public List<PluginPipelineProcessor> getPluginPreProcessors() {
        // Builds a new single-element list on every call.
        List<PluginPipelineProcessor> processors = new ArrayList<>();
        processors.add(new SwaggerProcessor());
        return processors;
    }
}
