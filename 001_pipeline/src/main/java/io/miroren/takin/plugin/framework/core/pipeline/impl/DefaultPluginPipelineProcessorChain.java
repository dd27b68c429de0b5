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
     * is one cursor per chain, so only one registration walk can run at a time.
     */
    private volatile int preIndex = -1;

    private volatile int postIndex = -1;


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
        // With 2 processors the index goes 0, 1, then 2 equals the size and resets to -1 for the
        // next plugin.
        preIndex++;
        if (processors.size() == preIndex) {
            preIndex = -1;
            return;
        }
        PluginPipelineProcessor processor = processors.get(preIndex);
        try {
            // Exceptions are logged and swallowed, so they never reach DefaultPluginPipeline's
            // onError. A processor that does not call the chain leaves the cursor where it is.
            processor.onRegistry(pluginPipelineInfo, this);
        } catch (Throwable e) {
            logger.error("execute plugin pipeline processor onRegistry error. {}", processor.getClass().getName(), e);
        }
    }

    @Override
    public void onUnRegistry(PluginInvocation pluginPipelineInfo) throws Throwable {
        if (CollectionUtils.isEmpty(processors)) {
            return;
        }
        postIndex++;
        if (processors.size() == postIndex) {
            postIndex = -1;
            return;
        }
        PluginPipelineProcessor processor = processors.get(postIndex);
        try {
            processor.onUnRegistry(pluginPipelineInfo, this);
        } catch (Throwable e) {
            logger.error("execute plugin pipeline processor onUnRegistry error. {}", processor.getClass().getName(), e);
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
