package io.miroren.takin.plugin.framework.extension.spring.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入所依赖插件中的 bean: 指定名称时按名称查找, 否则按字段类型查找
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {

    /**
     * bean 名称
     */
    String value() default "";
}
