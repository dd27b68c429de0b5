/*
 * Builds an object from loosely typed arguments passed by the caller.
 */
package io.miroren.takin.plugin.framework.core.utlis;

/**
 * 按参数提供对象
 */
public interface Supplier<T> {

    T get(Object... args);
}
