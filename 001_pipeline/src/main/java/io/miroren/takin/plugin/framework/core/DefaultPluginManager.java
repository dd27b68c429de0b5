/*
 * Loads, starts and registers plugins. init() builds pre and post processor chains from the added
 * extensions and joins them with the listener chain and the shared args map into a
 * DefaultPluginPipeline. It then has a pf4j manager load and start the plugins under the
 * configured root, and hands each started plugin to the pipeline as a PluginInvocation. stop()
 * unregisters the recorded ids, then stops the pf4j plugins. Extensions and the factory supplier
 * are read only by init(); stop() and getExtensions() need the pf4j manager that only init()
 * creates.
 */
package io.miroren.takin.plugin.framework.core;

import io.miroren.takin.plugin.framework.core.configuration.IConfiguration;
import io.miroren.takin.plugin.framework.core.exception.PluginInitException;
import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.PluginPipeline;
import io.miroren.takin.plugin.framework.core.pipeline.impl.DefaultPluginPipeline;
import io.miroren.takin.plugin.framework.core.pipeline.impl.DefaultPluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.core.plugin.PluginFactory;
import io.miroren.takin.plugin.framework.core.plugin.PluginListener;
import io.miroren.takin.plugin.framework.core.plugin.impl.PluginListenerChain;
import io.miroren.takin.plugin.framework.core.utlis.Supplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.pf4j.ExtensionFactory;
import org.pf4j.PluginWrapper;

/**
 * 默认插件管理器: 用 pf4j 加载并启动插件目录中的插件, 再按依赖顺序把每个插件交给插件流水线注册
 */
public class DefaultPluginManager implements PluginManager {

    protected final IConfiguration configuration;

    protected final PluginFactory pluginFactory;

    /** 参数信息, 由流水线中的处理器共享 **/
    protected final Map<String, Object> args = new HashMap<>();

    /** 应用扩展, 按添加顺序排列 **/
    protected final Map<String, ApplicationExtension> extensions = new LinkedHashMap<>();

    /**
     * The pipeline receives this same chain object, so a listener added even after init() is still
     * notified of later events.
     */
    protected final PluginListenerChain pluginListenerChain = new PluginListenerChain();

    /**
     * When null, the pf4j manager keeps its default extension factory.
     */
    protected Supplier<ExtensionFactory> extensionFactorySupplier;

    protected org.pf4j.PluginManager pf4jPluginManager;

    protected PluginPipeline pipeline;

    /** 已注册的插件 id, 按注册顺序 **/
    private final List<String> registeredPluginIds = new ArrayList<>();

    public DefaultPluginManager(IConfiguration configuration, PluginFactory pluginFactory) {
        this.configuration = configuration;
        this.pluginFactory = pluginFactory;
    }

    public void addArg(String key, Object value) {
        args.put(key, value);
    }

    /**
     * A second extension with the same key replaces the first but keeps the first one's place in
     * the order.
     */
    public void addExtension(ApplicationExtension extension) {
        extensions.put(extension.key(), extension);
    }

    public void addPluginListener(PluginListener listener) {
        pluginListenerChain.addListener(listener);
    }

    public void setExtensionFactorySupplier(Supplier<ExtensionFactory> extensionFactorySupplier) {
        this.extensionFactorySupplier = extensionFactorySupplier;
    }

    @Override
    public void init() {
        DefaultPluginPipelineProcessorChain preChain = new DefaultPluginPipelineProcessorChain(args);
        DefaultPluginPipelineProcessorChain postChain = new DefaultPluginPipelineProcessorChain(args);
        // Processors are appended extension by extension: with extensions A then B, the pre chain
        // holds A's pre-processors followed by B's.
        for (ApplicationExtension extension : extensions.values()) {
            extension.getPluginPreProcessors().forEach(preChain::addPluginPipelineProcessor);
            extension.getPluginPostProcessors().forEach(postChain::addPluginPipelineProcessor);
        }
        pipeline = new DefaultPluginPipeline(preChain, postChain, pluginListenerChain, args);
        pf4jPluginManager = new org.pf4j.DefaultPluginManager(configuration.getPluginsRoot()) {
            @Override
            protected ExtensionFactory createExtensionFactory() {
                // get(this) passes the pf4j manager being built as the single argument, which
                // SpringExtensionFactory needs to find an extension's plugin.
                return extensionFactorySupplier == null ? super.createExtensionFactory() : extensionFactorySupplier.get(this);
            }

            @Override
            protected org.pf4j.PluginFactory createPluginFactory() {
                return pluginFactory == null ? super.createPluginFactory() : pluginFactory;
            }
        };
        try {
            pipeline.init();
            pf4jPluginManager.loadPlugins();
            pf4jPluginManager.startPlugins();
            for (PluginWrapper wrapper : pf4jPluginManager.getStartedPlugins()) {
                pipeline.onRegistry(new PluginInvocation(wrapper, pf4jPluginManager, configuration, args));
                // The id is recorded only after onRegistry returns, so a plugin whose registration
                // failed is never passed to onUnRegistry. A failure also ends the loop, so later
                // plugins stay unregistered and doReady() is not called.
                registeredPluginIds.add(wrapper.getPluginId());
            }
            pipeline.doReady();
        } catch (Throwable e) {
            // Any failure, checked or not, leaves init() as an unchecked PluginInitException that
            // carries the cause.
            throw new PluginInitException("plugin manager init error.", e);
        }
    }

    @Override
    public void stop() {
        try {
            for (String pluginId : registeredPluginIds) {
                pipeline.onUnRegistry(pluginId);
            }
            registeredPluginIds.clear();
            pipeline.doUnReady();
        } catch (Throwable e) {
            throw new PluginInitException("plugin manager stop error.", e);
        } finally {
            // pf4j plugins are stopped even when unregistering throws; in that case the id list is
            // not cleared and doUnReady() is skipped.
            pf4jPluginManager.stopPlugins();
        }
    }

    @Override
    public <T> List<T> getExtensions(Class<T> type) {
        return pf4jPluginManager.getExtensions(type);
    }
}
