/*
 * Base class for plugins that run their own Spring context. initSpringApplicationContext builds a
 * child context on the plugin class loader under the main context, and refreshes it with that
 * loader set as the thread context loader. It then creates the bean register, collects the
 * contexts of started Spring-plugin dependencies, and adds the @Inject post-processor. The
 * getDependencyBean methods search those dependency contexts and are what the post-processor
 * calls. Every getter returns null until initialization has run.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.plugin.AbstractPlugin;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.pf4j.PluginDependency;
import org.pf4j.PluginState;
import org.pf4j.PluginWrapper;
import org.springframework.beans.BeanInstantiationException;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.DefaultResourceLoader;

/**
 * 继承spring插件
 */
public abstract class SpringPlugin extends AbstractPlugin {

    //spring主上下文
    protected GenericApplicationContext mainApplicationContext;
    //spring插件上下文
    protected GenericApplicationContext pluginApplicationContext;
    //spring bean注册
    protected SpringBeanRegister springBeanRegister;

    // 依赖插件的 GenericApplicationContext
    protected List<GenericApplicationContext> dependencyApplicationContexts;


    public SpringPlugin(PluginWrapper wrapper) {
        super(wrapper);
    }

    /**
     * 初始化spring上下文
     */
    public void initSpringApplicationContext(GenericApplicationContext mainApplicationContext) {
        // May be null; the container context's setParent ignores null, so the plugin context then
        // has no parent.
        this.mainApplicationContext = mainApplicationContext;

        // 创建spring容器
        pluginApplicationContext = new ContainerAnnotationConfigApplicationContext();
        // 设置加载类加载器
        pluginApplicationContext.setClassLoader(getWrapper().getPluginClassLoader());
        // 设置父类spring上下文
        pluginApplicationContext.setParent(mainApplicationContext);

        // 资源加载器
        pluginApplicationContext.setResourceLoader(new DefaultResourceLoader(getWrapper().getPluginClassLoader()));

        // 配置当前线程上下文类加载器
        CurrentContextClassLoaderRunner.create(getWrapper().getPluginClassLoader()).run(()-> {
            // 刷新spring配置
            pluginApplicationContext.refresh();
        });

        // 应用bean注册
        springBeanRegister = new SpringBeanRegister(this.mainApplicationContext, pluginApplicationContext, getWrapper().getPluginId());


        // 整理依赖
        List<PluginDependency> list = getWrapper().getDescriptor().getDependencies();
        // No declared dependencies gives an immutable empty list, so both getDependencyBean
        // methods go straight to their exceptions.
        if(list == null || list.isEmpty()) {
            dependencyApplicationContexts = Collections.EMPTY_LIST;
        } else {
            // Dependencies that are missing, not started, or not Spring plugins are dropped
            // without error, and the order follows the descriptor. The list is fixed at this
            // point, so a dependency started later is never searched.
            dependencyApplicationContexts = list.stream()
                    // 依赖的插件id
                    .map(dependency -> dependency.getPluginId())
                    // 获得依赖的插件信息
                    .map(pluginId -> getWrapper().getPluginManager().getPlugin(pluginId))
                    // 过滤当前启动状态插件
                    .filter(plugin -> plugin != null && plugin.getPlugin() != null && plugin.getPluginState() == PluginState.STARTED)
                    .map(plugin -> plugin.getPlugin())
                    // 过滤spring插件
                    .filter(plugin -> plugin instanceof SpringPlugin)
                    // 获得依赖的spring插件上下文
                    .map(plugin -> ((SpringPlugin) plugin).getPluginApplicationContext())
                    .collect(Collectors.toList());
        }


        // Added after refresh, so eager singletons created during refresh get no @Inject
        // processing. Only beans created afterwards, such as lazy beans or beans registered later
        // through the register, are filled.
        SpringBeanPostProcessor processor = new SpringBeanPostProcessor();
        processor.setSpringPlugin(this);
        pluginApplicationContext.getBeanFactory().addBeanPostProcessor(processor);


    }


    /**
     * 获取依赖插件的 GenericApplicationContext 集合
     */
    public List<GenericApplicationContext> getDependencyApplicationContexts() {
        // Null until initSpringApplicationContext has run.
        return this.dependencyApplicationContexts;
    }


    /**
     * 获取bean为指定类型对象
     */
    public Object getDependencyBean(Class clazz) {
        // Contexts are tried in order, and the first one holding any bean of the type decides the
        // result. For example, if the first context holds none and the second holds two, the call
        // throws without checking a third.
        for (ApplicationContext applicationContext : dependencyApplicationContexts) {
            Map<String, Object> map = null;
            try {
                // An error here counts as no match and the search moves on. getBeansOfType does
                // not look into parent contexts, so beans in the main context are not matched.
                map = applicationContext.getBeansOfType(clazz);
            } catch (BeansException e) {
                // ignore
            }


            if(MapUtils.isEmpty(map)) {
                continue;
            }

            if(map.size() != 1) {
                // 只允许存在1个bean
                throw new BeanInstantiationException(clazz, "find " + map.size() + " dependency beans of type " + clazz.getName() + " with @Inject.");
            }

            // Exactly one match: that bean is returned.
            return map.values().iterator().next();
        }
        // Also reached when there are no dependency contexts at all.
        throw new BeanInstantiationException(clazz, "can't found a satisfy dependency bean of type " + clazz.getName() + " with @Inject.");
    }

    public Object getDependencyBean(String beanName) {
        for (ApplicationContext applicationContext : dependencyApplicationContexts) {
            // containsBean checks parents too, so a name that exists only in the main context can
            // match here, unlike the type lookup above.
            if(!applicationContext.containsBean(beanName)) {
                continue;
            }
            Object bean = null;
            try {
                // A creation failure is swallowed and the next context is tried.
                bean = applicationContext.getBean(beanName);
            } catch (BeansException e) {
                // ignore
            }
            if(bean == null) {
                continue;
            }
            return bean;
        }
        // The name lookup throws BeanCreationException, while the type lookup throws
        // BeanInstantiationException.
        throw new BeanCreationException("can't found a satisfy dependency bean of name " + beanName + " with @Inject.");
    }


    public GenericApplicationContext getMainApplicationContext() {
        return mainApplicationContext;
    }

    public GenericApplicationContext getPluginApplicationContext() {
        return pluginApplicationContext;
    }

    public SpringBeanRegister getSpringBeanRegister() {
        return springBeanRegister;
    }
}
