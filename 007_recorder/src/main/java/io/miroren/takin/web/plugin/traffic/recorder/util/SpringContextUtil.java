/*
 * Exposes beans of the plugin's Spring context to code that Spring does not inject, through a
 * static getBean.
 */
package io.miroren.takin.web.plugin.traffic.recorder.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 插件上下文中 bean 的静态获取
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

    /**
     * Static and set by Spring; getBean throws a NullPointerException if called before Spring has
     * created this component.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> type) {
        return applicationContext.getBean(type);
    }
}
