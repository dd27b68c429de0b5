/*
 * Plugin entry point: a SpringBootPlugin built from the pf4j PluginWrapper, with its properties
 * read from asset.properties.
 */
package io.miroren.takin.web.plugin.asset;

import io.miroren.takin.plugin.framework.extension.spring.annotation.PropertySource;
import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;

import org.pf4j.PluginWrapper;

@PropertySource("asset.properties")
public class Plugin extends SpringBootPlugin {

    public Plugin(PluginWrapper wrapper) {
        super(wrapper);
    }
}
