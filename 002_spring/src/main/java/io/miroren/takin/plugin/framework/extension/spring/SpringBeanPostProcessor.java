/*
 * Bean post-processor that fills fields marked @Inject with beans from the plugin's dependency
 * contexts before each bean is initialized. A non-blank annotation value looks the bean up by
 * name; otherwise the field's declared type is used. The owning SpringPlugin must be set before
 * use, because every lookup goes through it.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;

import java.lang.reflect.Field;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanInstantiationException;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class SpringBeanPostProcessor implements BeanPostProcessor {

    private SpringPlugin springPlugin;


    public void setSpringPlugin(SpringPlugin springPlugin) {
        this.springPlugin = springPlugin;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {

        // Only fields declared on the bean's own class are scanned, so @Inject fields inherited
        // from a superclass stay unfilled.
        Field[] fields = bean.getClass().getDeclaredFields();
        if(ArrayUtils.isEmpty(fields)) {
            return bean;
        }

        for (Field field : fields) {
            Inject inject = field.getAnnotation(Inject.class);
            if(inject == null) {
                continue;
            }
            if(StringUtils.isNotBlank(inject.value())) { //查找依赖bean
                // Throws if no dependency context resolves the name, so a missing dependency makes
                // bean creation fail.
                Object fieldBean = springPlugin.getDependencyBean(inject.value());
                boolean accessible = field.isAccessible();
                try {
                    field.setAccessible(true);
                    // set 字段内容
                    field.set(bean, fieldBean);
                } catch (Throwable e) {
                    // Write errors, such as a bean whose type does not fit the field, are wrapped
                    // together with the field's type.
                    throw new BeanInstantiationException(field.getType(), "inject bean value with @Inject occur error.", e);
                } finally {
                    // Puts back the original accessibility flag whether or not the write
                    // succeeded.
                    field.setAccessible(accessible);
                }
            } else {  //查找依赖bean
                Class<?> fieldClass = field.getType();
                // Throws if no dependency context holds a bean of this type, or if the first
                // context that holds any holds more than one.
                Object fieldBean = springPlugin.getDependencyBean(fieldClass);
                boolean accessible = field.isAccessible();
                try {
                    field.setAccessible(true);
                    field.set(bean, fieldBean);
                } catch (Throwable e) {
                    throw new BeanInstantiationException(fieldClass, "inject bean value with @Inject occur error.", e);
                } finally {
                    field.setAccessible(accessible);
                }
            }
        }

        return bean;
    }
}
