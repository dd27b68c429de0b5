/*
 * Pre-processor that applies a log4j.properties found in the plugin's own jar to log4j through
 * PropertyConfigurator, then hands on.
 */
package io.miroren.takin.plugin.framework.extension.spring.log.log4j;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;

import java.net.URL;
import java.net.URLClassLoader;

import org.apache.log4j.PropertyConfigurator;

/**
 * Applies the log4j.properties of the plugin's own jar on top of the host's log4j configuration.
 */
public class Log4jProcessor extends AbstractPluginPipelineProcessor {

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        // findResource searches only this loader's own URLs and never its parents, so the host's
        // file is not found here. The cast needs a URLClassLoader.
        URL url = ((URLClassLoader) pluginPipelineInfo.getPluginClassLoader()).findResource("log4j.properties");
        if (url != null) {
            PropertyConfigurator.configure(url);
        }
        chain.onRegistry(pluginPipelineInfo);
    }
}
