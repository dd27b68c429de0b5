/*
 * Pre-processor that loads each file named in the plugin class's @PropertySource from the plugin
 * jar into a Properties object. It adds each one to the invocation as a named property source, in
 * annotation order.
 */
package io.miroren.takin.plugin.framework.extension.spring.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.extension.spring.annotation.PropertySource;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.springframework.core.env.PropertiesPropertySource;

/**
 * Reads the files named by the plugin class's @PropertySource from the plugin's own jar and keeps
 * each on the invocation as a property source.
 */
public class SpringConfigFileProcessor extends AbstractPluginPipelineProcessor {

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        // Read from the plugin class itself; the annotation is not @Inherited, so one declared on
        // a superclass is ignored.
        PropertySource propertySource = pluginPipelineInfo.getPlugin().getClass().getAnnotation(PropertySource.class);
        if (propertySource != null) {
            // findResource searches only this loader's own URLs, so the file must be inside the
            // plugin jar and not the host.
            URLClassLoader classLoader = (URLClassLoader) pluginPipelineInfo.getPluginClassLoader();
            for (String name : propertySource.value()) {
                URL url = classLoader.findResource(name);
                if (url == null) {
                    // A missing file fails the plugin's registration instead of being skipped.
                    throw new IllegalStateException("can't find property file " + name + " in plugin "
                        + pluginPipelineInfo.getPluginWrapper().getPluginId());
                }
                Properties properties = new Properties();
                try (InputStream in = url.openStream()) {
                    // Properties.load(InputStream) reads the file as ISO-8859-1.
                    properties.load(in);
                }
                // Each source is named pluginId:fileName, e.g. demo:app.properties, so same-named
                // files of different plugins stay apart.
                pluginPipelineInfo.addResource(new PropertiesPropertySource(
                    pluginPipelineInfo.getPluginWrapper().getPluginId() + ":" + name, properties));
            }
        }
        chain.onRegistry(pluginPipelineInfo);
    }
}
