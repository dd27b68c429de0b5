package io.miroren.takin.plugin.framework.extension.spring;

import org.pf4j.DefaultExtensionFactory;
import org.pf4j.ExtensionFactory;
import org.pf4j.PluginManager;
import org.pf4j.PluginWrapper;

/**
 * Creates an extension through the Spring context of the plugin that owns it, so its @Resource,
 * @Value and @Inject fields are set. Extensions outside a Spring plugin are created plainly.
 */
public class SpringExtensionFactory implements ExtensionFactory {

    private final PluginManager pluginManager;

    private final ExtensionFactory defaultExtensionFactory = new DefaultExtensionFactory();

    public SpringExtensionFactory(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public <T> T create(Class<T> extensionClass) {
        PluginWrapper wrapper = pluginManager.whichPlugin(extensionClass);
        if (wrapper == null || !(wrapper.getPlugin() instanceof SpringPlugin)) {
            return defaultExtensionFactory.create(extensionClass);
        }
        SpringPlugin plugin = (SpringPlugin) wrapper.getPlugin();
        return plugin.getPluginApplicationContext().getAutowireCapableBeanFactory().createBean(extensionClass);
    }
}
