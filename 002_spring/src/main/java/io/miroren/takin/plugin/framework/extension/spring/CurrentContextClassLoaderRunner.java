/*
 * Runs a task with the thread context class loader switched to a chosen loader, then restores the
 * previous loader in a finally block even if the task throws. One overload runs a Runnable and the
 * other returns a Runner's result.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import io.miroren.takin.plugin.framework.extension.spring.utils.Runner;

public class CurrentContextClassLoaderRunner {

    /**
     * The loader installed for each run; if it is null, null becomes the context loader while the
     * task runs.
     */
    private ClassLoader classLoader;

    public static CurrentContextClassLoaderRunner create(ClassLoader classLoader) {
        return new CurrentContextClassLoaderRunner(classLoader);
    }
    private CurrentContextClassLoaderRunner(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void run(Runnable runnable) {
        // Saved before the switch so that nested runs each put back their caller's loader.
        ClassLoader currentContextClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            // 设置当前线程上下文类加载器
            Thread.currentThread().setContextClassLoader(classLoader);
            runnable.run();
        } finally {
            //重置当前线程上下文类加载器
            Thread.currentThread().setContextClassLoader(currentContextClassLoader);
        }
    }

    /**
     * Same as the Runnable form, but it passes back the Runner's value.
     */
    public <R> R run(Runner<R> runnable) {
        ClassLoader currentContextClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            // 设置当前线程上下文类加载器
            Thread.currentThread().setContextClassLoader(classLoader);
            // 运行逻辑
            return runnable.run();
        } finally {
            //重置当前线程上下文类加载器
            Thread.currentThread().setContextClassLoader(currentContextClassLoader);
        }
    }
}
