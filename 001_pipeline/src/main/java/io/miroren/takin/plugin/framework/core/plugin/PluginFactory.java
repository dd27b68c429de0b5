package io.miroren.takin.plugin.framework.core.plugin;

/**
 * 插件实例工厂
 */
public interface PluginFactory extends org.pf4j.PluginFactory {
}
