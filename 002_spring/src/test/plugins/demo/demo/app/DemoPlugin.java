/*
 * Plugin class of the demo plugin; its PropertySource annotation names demo.properties as the
 * plugin's own property file.
 */
package demo.app;

import io.miroren.takin.plugin.framework.extension.spring.annotation.PropertySource;
import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;

import org.pf4j.PluginWrapper;

@PropertySource("demo.properties")
public class DemoPlugin extends SpringBootPlugin {
    public DemoPlugin(PluginWrapper wrapper) {
        super(wrapper);
    }
}
