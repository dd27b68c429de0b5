/*
 * Fans each registration event out to its listeners in the order they were added;
 * DefaultPluginManager hands one instance to its pipeline.
 */
package io.miroren.takin.plugin.framework.core.plugin.impl;

import io.miroren.takin.plugin.framework.core.plugin.PluginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 按添加顺序依次通知每个监听器
 */
public class PluginListenerChain implements PluginListener {

    private final List<PluginListener> listeners = new ArrayList<>();

    public void addListener(PluginListener listener) {
        // Null listeners are dropped, so the forEach calls below need no null check.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onRegistry(String pluginId) {
        // An exception from one listener ends the loop, so the listeners after it are not told.
        listeners.forEach(listener -> listener.onRegistry(pluginId));
    }

    @Override
    public void onUnRegistry(String pluginId) {
        listeners.forEach(listener -> listener.onUnRegistry(pluginId));
    }

    @Override
    public void onError(String pluginId, Throwable throwable) {
        listeners.forEach(listener -> listener.onError(pluginId, throwable));
    }
}
