/*
 * Pre-processor that feeds a logback.xml found in the plugin's own jar to the logback context
 * behind SLF4J, then hands on.
 */
package io.miroren.takin.plugin.framework.extension.spring.log.logback;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;

import java.net.URL;
import java.net.URLClassLoader;

import org.slf4j.LoggerFactory;

/**
 * Applies the logback.xml of the plugin's own jar on top of the host's logback configuration.
 */
public class LogbackProcessor extends AbstractPluginPipelineProcessor {

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        // findResource looks only in this loader's own URLs and not its parents, so a host
        // logback.xml is never picked up here.
        URL url = ((URLClassLoader) pluginPipelineInfo.getPluginClassLoader()).findResource("logback.xml");
        if (url != null) {
            JoranConfigurator configurator = new JoranConfigurator();
            // The cast assumes logback is the bound SLF4J backend. No reset is done, so the file
            // is applied to the context as it stands.
            configurator.setContext((LoggerContext) LoggerFactory.getILoggerFactory());
            configurator.doConfigure(url);
        }
        chain.onRegistry(pluginPipelineInfo);
    }
}
