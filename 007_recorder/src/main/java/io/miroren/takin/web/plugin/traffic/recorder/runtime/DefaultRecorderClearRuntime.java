/*
 * Runs a clear task over stored traffic records page by page. It copies the task's config filters
 * into one fetch query and asks the task for the matching count. It then fetches 200 records at a
 * time, hands each page to the task's script processing, and finally closes the task. start must
 * run before createTask, because createTask gives every task the single ScriptService built there;
 * a task created earlier would receive null.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderFetchDO;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.expression.ScriptService;

public class DefaultRecorderClearRuntime implements RecorderClearRuntime {

    /**
     * Created once in start and shared by every task this runtime creates, so script setup happens
     * once rather than per task.
     */
    private ScriptService scriptService;

    @Override
    public void start() {
        scriptService = new ScriptService();
        scriptService.start();
    }

    @Override
    public RecorderClearTask createTask(String taskId, RecorderClearConfig recorderClearConfig,
        RecorderClearResultListener listener) {
        RecorderClearTask recorderClearTask = new DefaultRecorderClearTask(taskId);
        // init runs before the script service is attached, and the task's execute needs both, so
        // the task is only usable once createTask returns it.
        recorderClearTask.init(recorderClearConfig, listener);
        recorderClearTask.setScriptService(scriptService);
        return recorderClearTask;
    }

    @Override
    public void execute(RecorderClearTask task) {
        // 查询
        RecorderFetchDO recorderFetchDO = new RecorderFetchDO();
        recorderFetchDO.setAppName(task.getRecorderClearConfig().getAppName());
        recorderFetchDO.setServiceName(task.getRecorderClearConfig().getServiceName());
        recorderFetchDO.setServiceType(task.getRecorderClearConfig().getServiceType());
        recorderFetchDO.setKind(task.getRecorderClearConfig().getKind());
        recorderFetchDO.setRecordBeginTime(task.getRecorderClearConfig().getRecordBeginTime());
        recorderFetchDO.setRecordEndTime(task.getRecorderClearConfig().getRecordEndTime());
        recorderFetchDO.setSystemCode(task.getRecorderClearConfig().getSystemCode());

        // 查询计数
        RecorderFetchResult recorderFetchResult = task.fetchCount(recorderFetchDO);
        // A null count means the DAO returned no total; the run stops here without fetching pages
        // and without calling close, so the listener's onStop does not fire.
        if (recorderFetchResult == null) {
            return;
        }

        // 查询总数
        Long totalCount = recorderFetchResult.getTotalCount();
        // Integer division plus one covers the remainder, e.g. 450 records gives 450/200 + 1 = 3
        // pages at offsets 0, 200 and 400; 400 records also gives 3, and the empty last page
        // returns early in the task's execute. Math.toIntExact throws if the page count exceeds
        // int range.
        int fetchCount = Math.toIntExact(totalCount / 200) + 1;
        for (int i = 0; i < fetchCount; i++) {
            recorderFetchDO.setOffset(i * 200);
            recorderFetchDO.setLimit(200);
            recorderFetchResult = task.fetch(recorderFetchDO);
            // Each page is processed before the next is fetched, so at most 200 records are held
            // at once.
            task.execute(recorderFetchResult.getRecorderDOS());
        }
        // Signals the end of the run to the listener through onStop once all pages are done.
        task.close();
    }
}
