/*
 * Registers and unregisters plugins in two phases. onRegistry and onUnRegistry run the
 * pre-processor chain at once, update the map of registered plugins keyed by id, and queue the
 * invocation. doReady and doUnReady later drain those queues through the post-processor chain and
 * then notify the listener chain. Every stage runs with the plugin's class loader as the thread
 * context loader and restores the previous loader afterwards. The expected order is init, then
 * onRegistry for each plugin, then doReady, and likewise onUnRegistry then doUnReady.
 */
package io.miroren.takin.plugin.framework.core.pipeline.impl;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.PluginPipeline;
import io.miroren.takin.plugin.framework.core.plugin.impl.PluginListenerChain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.pf4j.PluginWrapper;

/**
 * 构建默认的插件执行流水线
 */
public class DefaultPluginPipeline implements PluginPipeline {

    /** 注册插件 map **/
    private final Map<String, PluginInvocation> registers;

    /** 前置执行处理器 **/
    private final DefaultPluginPipelineProcessorChain preProcessorChain;

    /** 后置执行处理器 **/
    private final DefaultPluginPipelineProcessorChain postProcessorChain;

    /** 组件监听器串联 **/
    private PluginListenerChain pluginListenerChain;

    /** 注册阶段执行完毕的插件 **/
    private final List<PluginInvocation> registerList;

    /** 移除阶段执行完毕的插件 **/
    private final List<PluginInvocation> unRegisterList;

    /** 参数信息 **/
    private final Map<String, Object> args;

    public DefaultPluginPipeline(DefaultPluginPipelineProcessorChain preProcessorChain,
        DefaultPluginPipelineProcessorChain postProcessorChain, PluginListenerChain pluginListenerChain,
        Map<String, Object> args) {
        // A TreeMap keeps entries ordered by plugin id, and a null id makes its lookups throw
        // NullPointerException.
        this.registers = new TreeMap<>();
        this.preProcessorChain = preProcessorChain;
        this.postProcessorChain = postProcessorChain;
        this.pluginListenerChain = pluginListenerChain;
        this.registerList = new ArrayList<>();
        this.unRegisterList = new ArrayList<>();
        this.args = args;
    }

    @Override
    public void init() throws Throwable {
        // A processor whose init fails is logged inside its chain, and the remaining processors
        // still initialise.
        preProcessorChain.init();
        postProcessorChain.init();
    }

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo) throws Throwable {
        if (pluginPipelineInfo == null) {
            throw new IllegalArgumentException("pluginPipelineInfo can't be null.");
        }
        PluginWrapper pluginWrapper = pluginPipelineInfo.getPluginWrapper();
        // A duplicate id is rejected before any processor runs. This happens outside the try
        // block, so listeners get no onError.
        if (registers.containsKey(pluginWrapper.getPluginId())) {
            throw new IllegalStateException(
                String.format("plugin [%s] already registered.", pluginWrapper.getPluginId()));
        }
        // The current loader is saved here so the finally block can restore it even when a
        // processor throws.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(pluginPipelineInfo.getPluginClassLoader());
            // The plugin is recorded only after the pre chain succeeds. If the chain fails, the id
            // stays free and the same plugin can be registered again.
            preProcessorChain.onRegistry(pluginPipelineInfo);
            registers.put(pluginWrapper.getPluginId(), pluginPipelineInfo);
            registerList.add(pluginPipelineInfo);
        } catch (Throwable e) {
            // Listeners hear of the failure, then the original throwable is rethrown unchanged.
            pluginListenerChain.onError(pluginWrapper.getPluginId(), e);
            throw e;
        } finally {
            Thread.currentThread().setContextClassLoader(classLoader);
        }
    }

    @Override
    public void onUnRegistry(String pluginId) throws Throwable {
        // An unknown id fails here, before the loader switch, and listeners are not told.
        PluginInvocation pluginPipelineInfo = registers.get(pluginId);
        if (pluginPipelineInfo == null) {
            throw new IllegalArgumentException("can't found registered plugin :" + pluginId);
        }
        PluginWrapper pluginWrapper = pluginPipelineInfo.getPluginWrapper();
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(pluginPipelineInfo.getPluginClassLoader());
            preProcessorChain.onUnRegistry(pluginPipelineInfo);
            // On failure the plugin stays in registers, so it still counts as registered.
            registers.remove(pluginId);
            unRegisterList.add(pluginPipelineInfo);
        } catch (Throwable e) {
            pluginListenerChain.onError(pluginWrapper.getPluginId(), e);
            throw e;
        } finally {
            Thread.currentThread().setContextClassLoader(classLoader);
        }
    }

    @Override
    public void doReady() throws Throwable {
        // Returns without work when no onRegistry has completed since the last doReady.
        if (CollectionUtils.isEmpty(registerList)) {
            return;
        }
        for (PluginInvocation pluginPipelineInfo : registerList) {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            try {
                Thread.currentThread().setContextClassLoader(pluginPipelineInfo.getPluginClassLoader());
                // The post chain runs before the listener for each plugin. No catch is present, so
                // a throw stops the loop and skips the clear below. The next doReady then starts
                // again from the first queued plugin.
                postProcessorChain.onRegistry(pluginPipelineInfo);
                pluginListenerChain.onRegistry(pluginPipelineInfo.getPluginWrapper().getPluginId());
            } finally {
                Thread.currentThread().setContextClassLoader(classLoader);
            }
        }
        // Clearing happens only after every queued plugin succeeded, so each one is handled once
        // per successful call.
        registerList.clear();
    }

    @Override
    public void doUnReady() throws Throwable {
        if (CollectionUtils.isEmpty(unRegisterList)) {
            return;
        }
        for (PluginInvocation pluginPipelineInfo : unRegisterList) {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            try {
                Thread.currentThread().setContextClassLoader(pluginPipelineInfo.getPluginClassLoader());
                // This mirrors doReady: post chain first, then listeners, and a throw leaves
                // unRegisterList intact for the next call.
                postProcessorChain.onUnRegistry(pluginPipelineInfo);
                pluginListenerChain.onUnRegistry(pluginPipelineInfo.getPluginWrapper().getPluginId());
            } finally {
                Thread.currentThread().setContextClassLoader(classLoader);
            }
        }
        unRegisterList.clear();
    }
}
