package io.miroren.takin.plugin.framework.extension.spring.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 插件类上声明的配置文件, 从插件自己的 jar 中读取
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertySource {

    /**
     * 配置文件名称
     */
    String[] value();
}
