package io.miroren.takin.plugin.framework.extension.spring;

/**
 * spring属性键
 */
public class SpringPropertyKey {
    /**
     * springboot binder
     */
    public final static String SPRINGBOOT_BINDER_KEY = "springboot_binder";
    /**
     * spring上下文
     */
    public final static String APPLICATION_CONTEXT_KEY = "spring_applicationContext";


}
