/*
 * Pre-processor that scans the plugin jar for class entries under the plugin's base package. It
 * loads each one through the plugin class loader and adds it to the invocation for later
 * processors.
 */
package io.miroren.takin.plugin.framework.extension.spring.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;

import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Adds the classes of the plugin's own jar that lie under the plugin's package to the invocation.
 */
public class PluginClassLoadProcessor extends AbstractPluginPipelineProcessor {

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        Object plugin = pluginPipelineInfo.getPlugin();
        // A SpringBootPlugin names its base package itself; any other plugin uses the package of
        // its own class.
        String basePackage = plugin instanceof SpringBootPlugin ? ((SpringBootPlugin) plugin).getPackage()
            : plugin.getClass().getPackage().getName();
        // The trailing slash keeps package com.acme.demo from matching com/acme/demox/;
        // subpackages and nested classes such as Foo$Bar.class still match.
        String prefix = basePackage.replace('.', '/') + "/";
        try (JarFile jar = new JarFile(pluginPipelineInfo.getPluginWrapper().getPluginPath().toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix) && name.endsWith(".class")) {
                    String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
                    // Classes are loaded without initialization, so static initializers do not run
                    // here; a class that fails to load aborts the registration.
                    pluginPipelineInfo.addClass(Class.forName(className, false, pluginPipelineInfo.getPluginClassLoader()));
                }
            }
        }
        chain.onRegistry(pluginPipelineInfo);
    }
}
