/*
 * Pipeline step that, when a plugin registers, puts a springfox Docket for that plugin into the
 * main context. It then makes springfox rebuild its list of documentation plugins so that the new
 * group is served. The reflective field handle is looked up once when the class loads and is
 * shared by every registration.
 */
package io.miroren.takin.plugin.framework.extension.spring.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.extension.spring.SpringPlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.springframework.context.support.GenericApplicationContext;
import org.springframework.plugin.core.OrderAwarePluginRegistry;
import org.springframework.util.ReflectionUtils;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.DocumentationPlugin;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.spring.web.plugins.DocumentationPluginsManager;

/**
 * Adds a Swagger (springfox) group named after the plugin to the main context, holding the
 * handlers of the plugin's own controllers.
 */
public class SwaggerProcessor extends AbstractPluginPipelineProcessor {

    /**
     * Handle on the private field where DocumentationPluginsManager keeps its documentation
     * plugins; the static block below makes it accessible once.
     */
    private static final Field DOCUMENTATION_PLUGINS =
        ReflectionUtils.findField(DocumentationPluginsManager.class, "documentationPlugins");

    static {
        ReflectionUtils.makeAccessible(DOCUMENTATION_PLUGINS);
    }

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        String pluginId = pluginPipelineInfo.getPluginWrapper().getPluginId();
        ClassLoader pluginClassLoader = pluginPipelineInfo.getPluginClassLoader();
        // The selector keeps a request handler only when its controller class was loaded by this
        // plugin's class loader, so controllers of the host and of other plugins stay out of the
        // group.
        Docket docket = new Docket(DocumentationType.OAS_30).groupName(pluginId).select()
            .apis(handler -> handler.declaringClass().getClassLoader() == pluginClassLoader).build();
        GenericApplicationContext main = ((SpringPlugin) pluginPipelineInfo.getPlugin()).getMainApplicationContext();
        // Registered as a ready singleton named after the plugin id plus Docket, e.g. demoDocket
        // for plugin demo. It is then among the DocumentationPlugin beans that are collected next
        // and wrapped in a fresh ordered registry, which replaces the manager's field.
        main.getBeanFactory().registerSingleton(pluginId + "Docket", docket);
        // springfox reads its Docket beans once, possibly before the plugins were loaded
        ReflectionUtils.setField(DOCUMENTATION_PLUGINS, main.getBean(DocumentationPluginsManager.class),
            OrderAwarePluginRegistry.of(new ArrayList<>(main.getBeansOfType(DocumentationPlugin.class).values())));
        chain.onRegistry(pluginPipelineInfo);
    }
}
