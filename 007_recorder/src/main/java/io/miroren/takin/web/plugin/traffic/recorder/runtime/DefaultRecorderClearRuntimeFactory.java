/*
 * Holds one shared DefaultRecorderClearRuntime, started once at class load, so callers always
 * receive a started runtime.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

public class DefaultRecorderClearRuntimeFactory {

    private final static DefaultRecorderClearRuntime INSTANCE = new DefaultRecorderClearRuntime();

    static {
        INSTANCE.start();
    }

    public static RecorderClearRuntime getInstance() {
        return INSTANCE;
    }
}
