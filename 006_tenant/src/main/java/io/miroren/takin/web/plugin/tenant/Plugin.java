package io.miroren.takin.web.plugin.tenant;

import io.miroren.takin.plugin.framework.extension.spring.annotation.PropertySource;
import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;

import org.pf4j.PluginWrapper;

/**
 * Properties in ee_tenant.properties are loaded alongside this plugin.
 */
@PropertySource("ee_tenant.properties")
public class Plugin extends SpringBootPlugin {

    /**
     * 必须实现此构造方法
     *
     * @param wrapper 包装类
     */
    public Plugin(PluginWrapper wrapper) {
        super(wrapper);
    }


    /**
     * Package prefix given to the SpringBoot plugin base; it covers everything under
     * io.miroren.takin.
     */
    @Override
    public String getPackage() {
        return "io.miroren.takin";
    }
}
