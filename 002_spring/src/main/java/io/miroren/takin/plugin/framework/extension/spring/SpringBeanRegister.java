/*
 * Registers, looks up and removes beans in a single plugin's Spring context. registerBean builds a
 * generic bean definition from a class, names it with a generator that is given the plugin id when
 * no name is supplied, applies @Lazy and @Scope, and skips registration if the name is already
 * taken. The singleton helpers work directly on the context's default bean factory.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.extension.spring.processor.PluginAnnotationBeanNameGenerator;

import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanNameGenerator;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.GenericApplicationContext;

public class SpringBeanRegister {
    private final Logger logger = LoggerFactory.getLogger(SpringBeanRegister.class);


    /**
     * The plugin context that every method here reads from and writes to.
     */
    private final GenericApplicationContext applicationContext;
    private final GenericApplicationContext mainApplicationContext;
    /**
     * Passed to each bean name generator that registerBean creates.
     */
    private final String pluginId;


    public SpringBeanRegister(GenericApplicationContext mainApplicationContext, GenericApplicationContext applicationContext, String pluginId) {
        this.mainApplicationContext = mainApplicationContext;
        this.applicationContext = applicationContext;
        this.pluginId = pluginId;
    }


    public boolean existsBean(String name) {
        // containsBean also checks the parent context, so a bean that exists only in a parent
        // still reports true.
        return this.applicationContext.containsBean(name);
    }



    /**
     * 注册bean
     */
    public String registerBean(Class<?> clazz) {
        // A null name causes a generated name to be used, and no consumer adjusts the definition.
        return this.registerBean(null, clazz, null);
    }

    /**
     * 获取bean
     */
    public Object getBean(String beanName) {
        // A missing bean throws Spring's usual lookup exception; the lookup can also resolve from
        // the parent context.
        return this.applicationContext.getBean(beanName);
    }

    /**
     * 获取bean
     */
    public <T>T getBean(Class<T> clazz) {
        return this.applicationContext.getBean(clazz);
    }


    /**
     * 注册bean
     */
    public String registerBean(String beanName, Class<?> clazz) {
        return this.registerBean(beanName, clazz, null);
    }

    /**
     * 移除bean
     */
    public void unRegisterBean(String beanName) {
        try {
            // Failures, for example an unknown name, are logged instead of thrown.
            applicationContext.removeBeanDefinition(beanName);
        } catch (Throwable e) {
            logger.error("remove spring bean error. {}", beanName, e);
        }
    }

    /**
     * 注册单例对象
     */
    public void registerSingletonBean(String beanName, Object bean) {
        DefaultListableBeanFactory listableBeanFactory = applicationContext.getDefaultListableBeanFactory();
        // Registering a name that already holds a singleton does nothing silently, so the first
        // object registered stays.
        if(!listableBeanFactory.containsSingleton(beanName)) {
            listableBeanFactory.registerSingleton(beanName, bean);
        }
    }


    /**
     * 取消注册单例对象
     */
    public void destroySingletonBean(String beanName) {
        DefaultListableBeanFactory listableBeanFactory = applicationContext.getDefaultListableBeanFactory();
        if(listableBeanFactory.containsSingleton(beanName)) {
            // Destroys the singleton only if it is present, so unknown names are ignored.
            listableBeanFactory.destroySingleton(beanName);
        }
    }

    /**
     * 取消注册所有单例对象
     */
    public void destroySingletonBeans() {
        DefaultListableBeanFactory listableBeanFactory = applicationContext.getDefaultListableBeanFactory();
        // Clears every singleton in the plugin's factory, including those created from registered
        // definitions.
        listableBeanFactory.destroySingletons();
    }


    /**
     * Returns the name used in every case, whether it was supplied, generated, or already taken.
     */
    public String registerBean(String beanName, Class<?> clazz, Consumer<BeanDefinition> consumer) {
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(clazz);
        BeanDefinition beanDefinition = builder.getRawBeanDefinition();

        // 生成bean名称
        BeanNameGenerator beanNameGenerator = new PluginAnnotationBeanNameGenerator(pluginId);

        // 如果bean的名称为空按照默认规则生成
        if(StringUtils.isBlank(beanName)) {
            // Blank covers null, empty and whitespace-only names.
            beanName = beanNameGenerator.generateBeanName(beanDefinition, applicationContext);
        }

        // 按照@Lazy注解设置懒加载,默认不懒加载
        Lazy lazy = clazz.getAnnotation(Lazy.class);
        // Without @Lazy the bean is eager; @Lazy(false) also makes it eager.
        beanDefinition.setLazyInit(lazy == null ? false : lazy.value());



        // 默认单例
        Scope scope = clazz.getAnnotation(Scope.class);
        if(scope != null) {
            // The @Scope value is used as given; for example, @Scope("prototype") creates a new
            // instance on each lookup.
            beanDefinition.setScope(scope.value());
        } else {
            beanDefinition.setScope(ConfigurableBeanFactory.SCOPE_SINGLETON);
        }


        // This check runs after the definition is built but before the consumer, so a duplicate
        // never reaches the consumer. Because containsBean also looks at the parent, a name
        // already present in the main context is skipped as well.
        if(applicationContext.containsBean(beanName)) {
            logger.warn("Spring bean {} already exists. {}", beanName, clazz.getName());
            return beanName;
        }

        // 注入属性
        if(consumer != null) {
            // Lets callers adjust the definition, for example by adding property values, before it
            // is registered.
            consumer.accept(beanDefinition);
        }

        // 注册到spring上下文
        applicationContext.registerBeanDefinition(beanName, beanDefinition);
        return beanName;
    }
}
