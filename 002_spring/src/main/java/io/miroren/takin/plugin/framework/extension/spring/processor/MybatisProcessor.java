/*
 * Pre-processor that adds a plugin's MyBatis mappers to the host's SqlSessionFactory. It first
 * parses every jar entry whose name ends in Mapper.xml into the shared Configuration. It then
 * registers each mapper interface among the invocation's classes as a MapperFactoryBean in the
 * plugin's context, named through PluginAnnotationBeanNameGenerator. isMapper() decides which
 * interfaces count, and MybatisPlusProcessor widens it.
 */
package io.miroren.takin.plugin.framework.extension.spring.processor;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.extension.spring.SpringPlugin;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.mapper.MapperFactoryBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;

/**
 * Parses the plugin's mapper XML files (entries ending in Mapper.xml) into the main MyBatis
 * configuration and registers each mapper interface of the plugin as a MapperFactoryBean on the
 * main SqlSessionFactory.
 */
public class MybatisProcessor extends AbstractPluginPipelineProcessor {

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo, PluginPipelineProcessorChain chain) throws Throwable {
        SpringPlugin plugin = (SpringPlugin) pluginPipelineInfo.getPlugin();
        // getBean by type needs the main context to hold a single SqlSessionFactory bean.
        SqlSessionFactory sqlSessionFactory = plugin.getMainApplicationContext().getBean(SqlSessionFactory.class);
        Configuration configuration = sqlSessionFactory.getConfiguration();
        // The plugin path is opened as a jar file, so a plugin unpacked into a directory cannot be
        // read here.
        try (JarFile jar = new JarFile(pluginPipelineInfo.getPluginWrapper().getPluginPath().toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // The resource key is pluginId:entryName, e.g. demo:mapper/UserMapper.xml; an
                // entry already loaded under that key is skipped on a later pass.
                String resource = pluginPipelineInfo.getPluginWrapper().getPluginId() + ":" + entry.getName();
                // The suffix match is case sensitive: UserMapper.xml matches, user-mapper.xml does
                // not.
                if (entry.getName().endsWith("Mapper.xml") && !configuration.isResourceLoaded(resource)) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        new XMLMapperBuilder(in, configuration, resource, configuration.getSqlFragments()).parse();
                    }
                }
            }
        }
        PluginAnnotationBeanNameGenerator nameGenerator =
            new PluginAnnotationBeanNameGenerator(pluginPipelineInfo.getPluginWrapper().getPluginId());
        for (Class<?> clazz : pluginPipelineInfo.getClasses()) {
            if (clazz.isInterface() && isMapper(clazz)) {
                // A mapper interface usually has no stereotype name, so its bean is named pluginId
                // plus the decapitalised simple name, e.g. demo.userMapper.
                String beanName = nameGenerator.generateBeanName(
                    BeanDefinitionBuilder.genericBeanDefinition(clazz).getBeanDefinition(), plugin.getPluginApplicationContext());
                plugin.getSpringBeanRegister().registerBean(beanName, MapperFactoryBean.class, definition -> {
                    definition.getConstructorArgumentValues().addGenericArgumentValue(clazz);
                    definition.getPropertyValues().add("sqlSessionFactory", sqlSessionFactory);
                    // Records the interface as the produced type, so Spring can match the factory
                    // bean by type without creating the mapper.
                    definition.setAttribute(FactoryBean.OBJECT_TYPE_ATTRIBUTE, clazz);
                });
            }
        }
        chain.onRegistry(pluginPipelineInfo);
    }

    protected boolean isMapper(Class<?> clazz) {
        return clazz.isAnnotationPresent(Mapper.class);
    }
}
