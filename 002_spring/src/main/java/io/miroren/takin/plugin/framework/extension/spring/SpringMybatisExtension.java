/*
 * Extension keyed SpringMybatisExtension that contributes the MyBatis processor as its only
 * pre-processor and no post-processors.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.extension.spring.processor.MybatisProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpringMybatisExtension extends ApplicationExtension {


    @Override
    public String key() {
        return "SpringMybatisExtension";
    }


    // 初始化前置处理器
    @Override
    public List<PluginPipelineProcessor> getPluginPreProcessors() {
        // A new mutable list holding one processor, built on every call.
        List<PluginPipelineProcessor> list = new ArrayList<>();
        list.add(new MybatisProcessor());
        return list;
    }


    /**
     * 获取插件后置处理器
     *
     * @return 扩展后置处理链
     */
    @Override
    public List<PluginPipelineProcessor> getPluginPostProcessors() {
        // Returns the shared immutable empty list, so unlike the pre-processor list, a caller
        // cannot add to it.
        return Collections.EMPTY_LIST;
    }

}
