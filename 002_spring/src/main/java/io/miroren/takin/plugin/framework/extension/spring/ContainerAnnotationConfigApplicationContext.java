/*
 * Annotation-config Spring context that tolerates a null parent and keeps its events local.
 * publishEvent looks up the inherited, non-public getApplicationEventMulticaster by reflection and
 * gives the event straight to that multicaster, so the event is not passed on to a parent context
 * as Spring's standard publishEvent would.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.exception.PluginInitException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.event.ApplicationEventMulticaster;
import org.springframework.util.Assert;

/**
 * spring 扩展-》AnnotationConfigApplicationContext
 */
public class ContainerAnnotationConfigApplicationContext extends AnnotationConfigApplicationContext {

    @Override
    public void setParent(ApplicationContext parent) {
        // A null parent is ignored, so passing a null main context leaves the context without a
        // parent and raises no error.
        if (parent != null) {
            super.setParent(parent);
        }
    }

    @Override
    public void publishEvent(ApplicationEvent event) {

        Assert.notNull(event, "Event must not be null");

        if (logger.isTraceEnabled()) {
            logger.trace("Publishing event in " + getDisplayName() + ": " + event);
        }

        // 只在当前上下文广播事件,不向父上下文传播
        Method getApplicationEventMulticasterMethod = getDeclareMethodFromSuper(this.getClass(), "getApplicationEventMulticaster");
        // If no public superclass declares the method, nothing is multicast and the event is
        // dropped silently.
        if (getApplicationEventMulticasterMethod != null) {
            try {
                // 可见设置
                getApplicationEventMulticasterMethod.setAccessible(true);
                // 调用方法
                ApplicationEventMulticaster applicationEventMulticaster = (ApplicationEventMulticaster) getApplicationEventMulticasterMethod.invoke(this);
                applicationEventMulticaster.multicastEvent(event);
            } catch (Throwable throwable) {
                // Reflection failures and exceptions thrown by listeners during multicast are all
                // wrapped in the same plugin init exception.
                throw new PluginInitException("publishEvent error",throwable);
            }
        }
    }

    /**
     * Starts at the direct superclass, not clazz itself, and returns the first declared match
     * found on a public ancestor. Non-public ancestors are skipped. Returns null when clazz is
     * null or when no ancestor matches.
     */
    private static Method getDeclareMethodFromSuper(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        Class<?> parent = clazz.getSuperclass();
        while (parent != null) {
            // 只在public父类中查找
            if (Modifier.isPublic(parent.getModifiers())) {
                try {
                    // getDeclaredMethod also finds protected and private methods, which is why the
                    // caller calls setAccessible before invoking.
                    return parent.getDeclaredMethod(name, parameterTypes);
                } catch (NoSuchMethodException ignore) {
                }
            }
            parent = parent.getSuperclass();
        }
        return null;
    }
}
