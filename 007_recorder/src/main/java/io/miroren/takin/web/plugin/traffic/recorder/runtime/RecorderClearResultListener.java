/*
 * Receives clear-run progress: onNext for each non-empty page, then onStop.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

import java.io.Serializable;

public interface RecorderClearResultListener extends Serializable {
    void onStart();
    void onNext(RecorderClearResult result);
    void onStop();
}
