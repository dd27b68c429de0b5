/*
 * Contract for one clear task: configure it, count and fetch matching records, process pages with
 * a script, and close it.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderDO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderFetchDO;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.expression.ScriptService;

import java.util.List;

public interface RecorderClearTask {
    void init(RecorderClearConfig recorderClearConfig, RecorderClearResultListener clearResultListener);
    RecorderFetchResult fetch(RecorderFetchDO recorderFetchDO);
    /**
     * A null return means no total is available, and the runtime then stops without fetching
     * pages.
     */
    RecorderFetchResult fetchCount(RecorderFetchDO recorderFetchDO);
    void execute(List<RecorderDO> recorderDOS);
    void close();
    String getTaskId();
    RecorderClearConfig getRecorderClearConfig();
    /**
     * Lets the runtime inject its shared script service after init.
     */
    void setScriptService(ScriptService scriptService);

}
