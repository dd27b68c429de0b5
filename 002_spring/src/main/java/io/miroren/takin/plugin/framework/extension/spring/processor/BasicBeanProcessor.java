/*
 * Pre-processor that registers each concrete class carrying @Component, directly or through a
 * stereotype such as @Service, as a bean of the plugin's own Spring context.
 */
package io.miroren.takin.plugin.framework.extension.spring.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.extension.spring.SpringBeanRegister;
import io.miroren.takin.plugin.framework.extension.spring.SpringPlugin;

import java.lang.reflect.Modifier;

import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Component;

/**
 * Registers each concrete @Component class (including @Service, @Controller and the like) of the
 * plugin as a bean of the plugin's context.
 */
public class BasicBeanProcessor extends AbstractPluginPipelineProcessor {

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        // The cast requires the plugin to be a SpringPlugin; any other plugin fails here.
        SpringBeanRegister register = ((SpringPlugin) pluginPipelineInfo.getPlugin()).getSpringBeanRegister();
        // The classes come from earlier processors such as PluginClassLoadProcessor, so this step
        // must follow them; with no classes, nothing is registered.
        for (Class<?> clazz : pluginPipelineInfo.getClasses()) {
            // Interfaces and abstract classes are skipped because they cannot be instantiated as
            // beans.
            if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())
                && AnnotatedElementUtils.hasAnnotation(clazz, Component.class)) {
                register.registerBean(clazz);
            }
        }
        chain.onRegistry(pluginPipelineInfo);
    }
}
