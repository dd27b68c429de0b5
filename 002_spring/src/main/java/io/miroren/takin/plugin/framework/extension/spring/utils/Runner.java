/*
 * Functional interface for a piece of work that returns a value of type R.
 */
package io.miroren.takin.plugin.framework.extension.spring.utils;

/**
 * 有返回值的执行逻辑
 */
@FunctionalInterface
public interface Runner<R> {

    R run();
}
