/*
 * Registers the traffic recorder as a Spring Boot plugin, names the properties file its settings
 * come from, and hands the plugin wrapper to the parent class.
 */
package io.miroren.takin.web.plugin.traffic.recorder;

import io.miroren.takin.plugin.framework.extension.spring.annotation.PropertySource;
import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;

import org.pf4j.PluginWrapper;

@PropertySource("ee_traffic_recorder.properties")
public class Plugin extends SpringBootPlugin {

    public Plugin(PluginWrapper wrapper) {
        super(wrapper);
    }
}
