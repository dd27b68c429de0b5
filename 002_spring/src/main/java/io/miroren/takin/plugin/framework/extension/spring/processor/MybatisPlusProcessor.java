package io.miroren.takin.plugin.framework.extension.spring.processor;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * Like MybatisProcessor, but every sub-interface of BaseMapper is a mapper too.
 */
public class MybatisPlusProcessor extends MybatisProcessor {

    @Override
    protected boolean isMapper(Class<?> clazz) {
        return super.isMapper(clazz) || BaseMapper.class.isAssignableFrom(clazz);
    }
}
