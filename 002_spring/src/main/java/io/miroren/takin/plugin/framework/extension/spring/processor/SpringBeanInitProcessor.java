/*
 * Pre-processor that creates the singletons of the plugin's context. It then makes the main
 * context's RequestMappingHandlerMapping scan each controller bean, so the host serves the
 * controllers' request mappings.
 */
package io.miroren.takin.plugin.framework.extension.spring.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.extension.spring.SpringPlugin;

import java.lang.reflect.Method;

import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Controller;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Creates the singletons of the plugin's context, then registers the handler methods of its
 * controllers with the main context's RequestMappingHandlerMapping.
 */
public class SpringBeanInitProcessor extends AbstractPluginPipelineProcessor {

    /**
     * detectHandlerMethods is not public, so it is looked up once by reflection, including
     * superclasses, and made accessible in the static block.
     */
    private static final Method DETECT_HANDLER_METHODS =
        ReflectionUtils.findMethod(RequestMappingHandlerMapping.class, "detectHandlerMethods", Object.class);

    static {
        ReflectionUtils.makeAccessible(DETECT_HANDLER_METHODS);
    }

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        SpringPlugin plugin = (SpringPlugin) pluginPipelineInfo.getPlugin();
        GenericApplicationContext context = plugin.getPluginApplicationContext();
        // Creating the singletons first means the controllers exist before their handler methods
        // are scanned below.
        context.getBeanFactory().preInstantiateSingletons();
        RequestMappingHandlerMapping handlerMapping =
            plugin.getMainApplicationContext().getBean("requestMappingHandlerMapping", RequestMappingHandlerMapping.class);
        for (String beanName : context.getBeanDefinitionNames()) {
            // getType returns null when the type cannot be determined; such beans are skipped.
            Class<?> type = context.getType(beanName);
            if (type != null && AnnotatedElementUtils.hasAnnotation(type, Controller.class)) {
                // The bean instance is passed rather than its name, so the mapping scans it
                // directly instead of resolving the name in its own context.
                ReflectionUtils.invokeMethod(DETECT_HANDLER_METHODS, handlerMapping, context.getBean(beanName));
            }
        }
        chain.onRegistry(pluginPipelineInfo);
    }
}
