/*
 * Names plugin beans for MybatisProcessor: it first looks for a name set on the class's
 * annotations, and otherwise uses the plugin id followed by Spring's default name.
 */
package io.miroren.takin.plugin.framework.extension.spring.processor;

import org.springframework.beans.factory.annotation.AnnotatedGenericBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.util.StringUtils;

/**
 * Keeps a name given by the class's stereotype annotation (e.g. @Service("name")); otherwise the
 * default name is prefixed with the plugin id, e.g. "asset.assetExportService".
 */
public class PluginAnnotationBeanNameGenerator extends AnnotationBeanNameGenerator {

    private final String pluginId;

    public PluginAnnotationBeanNameGenerator(String pluginId) {
        this.pluginId = pluginId;
    }

    @Override
    public String generateBeanName(BeanDefinition definition, BeanDefinitionRegistry registry) {
        if (definition instanceof AbstractBeanDefinition && ((AbstractBeanDefinition) definition).hasBeanClass()) {
            // The class is wrapped in an AnnotatedGenericBeanDefinition because
            // determineBeanNameFromAnnotation reads annotation metadata, which a plain definition
            // of the class lacks.
            String name = determineBeanNameFromAnnotation(
                new AnnotatedGenericBeanDefinition(((AbstractBeanDefinition) definition).getBeanClass()));
            if (StringUtils.hasText(name)) {
                return name;
            }
        }
        // Reached for definitions without a resolved class or without an annotation name: for
        // plugin asset and class UserMapper, the result is asset.userMapper.
        return pluginId + "." + buildDefaultBeanName(definition, registry);
    }
}
