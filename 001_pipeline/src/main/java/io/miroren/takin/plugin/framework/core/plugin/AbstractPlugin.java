/*
 * Base class for framework plugins; it only hands the pf4j wrapper to pf4j's Plugin.
 */
package io.miroren.takin.plugin.framework.core.plugin;

import org.pf4j.Plugin;
import org.pf4j.PluginWrapper;

/**
 * 框架插件基类
 */
public abstract class AbstractPlugin extends Plugin {

    public AbstractPlugin(PluginWrapper wrapper) {
        super(wrapper);
    }
}
