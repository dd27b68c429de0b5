/*
 * Unchecked exception into which DefaultPluginManager wraps any failure of init() or stop(),
 * keeping the cause.
 */
package io.miroren.takin.plugin.framework.core.exception;

/**
 * 插件初始化异常
 */
public class PluginInitException extends RuntimeException {

    public PluginInitException(String message) {
        super(message);
    }

    public PluginInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
