/*
 * Creates clear tasks sharing one script service and drives them through counting, paging and
 * processing.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

public interface RecorderClearRuntime {
    void start();
    RecorderClearTask createTask(
            String taskId,
            RecorderClearConfig recorderClearConfig,
            RecorderClearResultListener listener);
    void execute(RecorderClearTask task);
}
