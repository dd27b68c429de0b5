/*
 * Lazily creates a single SpringExtensionFactory per supplier, using double-checked locking on the
 * supplier instance.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.utlis.Supplier;

import org.pf4j.ExtensionFactory;
import org.pf4j.PluginManager;

public class SpringExtensionFactorySupplier implements Supplier<ExtensionFactory> {

    private ExtensionFactory factory;
    @Override
    public ExtensionFactory get(Object... args) {
        // 防止多次创建
        if(factory != null) {
            return factory;
        }

        synchronized (this) {
            if(factory != null) {
                return factory;
            }
            // args[0] must be the pf4j PluginManager; once the factory exists, arguments passed on
            // later calls are ignored.
            factory = new SpringExtensionFactory((PluginManager) args[0]);
        }

        return factory;
    }
}
