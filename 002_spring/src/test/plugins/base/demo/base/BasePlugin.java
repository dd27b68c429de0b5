/*
 * Plugin class of the base test plugin; it only passes its wrapper up to SpringBootPlugin.
 */
package demo.base;

import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;

import org.pf4j.PluginWrapper;

public class BasePlugin extends SpringBootPlugin {
    public BasePlugin(PluginWrapper wrapper) {
        super(wrapper);
    }
}
