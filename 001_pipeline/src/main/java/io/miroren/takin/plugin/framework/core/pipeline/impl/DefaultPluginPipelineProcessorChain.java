package io.miroren.takin.plugin.framework.core.pipeline.impl;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认插件流水线处理器链
 */
public class DefaultPluginPipelineProcessorChain implements PluginPipelineProcessorChain {

    private final Logger logger = LoggerFactory.getLogger(DefaultPluginPipelineProcessorChain.class);

    /** 插件流水线处理器 **/
    protected final List<PluginPipelineProcessor> processors;

    /** 参数 **/
    protected final Map<String, Object> args;

    /**
     * Index of the processor now handling a registration; -1 means no walk is in progress. There
     * is one cursor per chain, so only one registration walk can run at a time. The outermost call
     * of a walk puts it back to -1 when it returns, so every walk starts at the first processor.
     */
    private volatile int registryIndex = -1;

    private volatile int unRegistryIndex = -1;


    public DefaultPluginPipelineProcessorChain(Map<String, Object> args) {
        this.processors = new ArrayList<>();
        this.args = args;
    }

    @Override
    public void init() throws Throwable {
        for (PluginPipelineProcessor processor : processors) {
            try {
                processor.init();
            } catch (Throwable e) {
                // A failing init is logged so that the remaining processors still get initialised.
                logger.error("execute plugin pipeline processor init error. {}", processor.getClass().getName(), e);
            }
        }
    }

    @Override
    public void onRegistry(PluginInvocation pluginPipelineInfo) throws Throwable {
        if (CollectionUtils.isEmpty(processors)) {
            return;
        }
        // Each call moves to the next processor, which continues by calling back into the chain.
        // With 2 processors the index goes 0, 1, then 2 equals the size and the walk ends.
        int index = ++registryIndex;
        if (processors.size() == index) {
            return;
        }
        PluginPipelineProcessor processor = processors.get(index);
        try {
            // Exceptions are logged and rethrown, so they reach DefaultPluginPipeline's onError. A
            // processor that throws or does not call the chain ends this walk there.
            processor.onRegistry(pluginPipelineInfo, this);
        } catch (Throwable e) {
            logger.error("execute plugin pipeline processor onRegistry error. {}", processor.getClass().getName(), e);
            throw e;
        } finally {
            if (index == 0) {
                registryIndex = -1;
            }
        }
    }

    @Override
    public void onUnRegistry(PluginInvocation pluginPipelineInfo) throws Throwable {
        if (CollectionUtils.isEmpty(processors)) {
            return;
        }
        int index = ++unRegistryIndex;
        if (processors.size() == index) {
            return;
        }
        PluginPipelineProcessor processor = processors.get(index);
        try {
            processor.onUnRegistry(pluginPipelineInfo, this);
        } catch (Throwable e) {
            logger.error("execute plugin pipeline processor onUnRegistry error. {}", processor.getClass().getName(), e);
            throw e;
        } finally {
            if (index == 0) {
                unRegistryIndex = -1;
            }
        }
    }


    public void addPluginPipelineProcessor(PluginPipelineProcessor pipelineProcessor) {
        // Null is ignored; the order of adding is the order of execution.
        if (pipelineProcessor == null) {
            return;
        }
        processors.add(pipelineProcessor);
    }

}
