// Stand-in for the platform's user plugin (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.standin;

import io.miroren.takin.plugin.framework.extension.springboot.SpringBootPlugin;

import org.pf4j.PluginWrapper;

/**
 * Plugin "user": its beans are what the other plugins @Inject.
 */
public class UserPlugin extends SpringBootPlugin {

    public UserPlugin(PluginWrapper wrapper) {
        super(wrapper);
    }

    /**
     * Its classes lie in the platform's packages, e.g. the balance mapper.
     */
    @Override
    public String getPackage() {
        return "io.miroren.takin";
    }
}
