/*
 * Base for Spring Boot style plugins; it adds a package name to SpringPlugin, which by default is
 * taken from the concrete subclass.
 */
package io.miroren.takin.plugin.framework.extension.springboot;

import io.miroren.takin.plugin.framework.extension.spring.SpringPlugin;

import org.pf4j.PluginWrapper;

/**
 * springboot 插件
 */
public abstract class SpringBootPlugin extends SpringPlugin {

    public SpringBootPlugin(PluginWrapper wrapper) {
        super(wrapper);
    }

    /**
     * 插件 jar 中需要加载的类所在的包, 默认为插件类所在的包
     */
    public String getPackage() {
        // getClass returns the runtime subclass, so DemoPlugin, for example, yields demo.app.
        return getClass().getPackage().getName();
    }
}
