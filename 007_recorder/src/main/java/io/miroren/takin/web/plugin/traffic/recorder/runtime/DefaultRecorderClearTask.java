/*
 * Fetches traffic records through the DAO, runs the configured script on each record, and reports
 * every processed page to a listener. init must be called before fetch, fetchCount or execute: it
 * stores the config and listener and looks up the DAO from the Spring context. The script service
 * is attached separately through the setter. The runtime calls fetchCount once, then fetch and
 * execute for each page, then close.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

import com.google.common.collect.Lists;

import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecorderDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderDO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderFetchDO;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.expression.ScriptService;
import io.miroren.takin.web.plugin.traffic.recorder.util.SpringContextUtil;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class DefaultRecorderClearTask implements RecorderClearTask {

    @Getter
    private RecorderClearConfig recorderClearConfig;
    /**
     * Not injected; filled from the Spring context in init, so calling fetch before init fails.
     */
    private TrafficRecorderDAO trafficRecorderDAO;
    private RecorderClearResultListener clearResultListener;
    @Getter
    private String taskId;
    /**
     * Must be set before execute, since each record is run through it.
     */
    @Setter
    private ScriptService scriptService;

    public DefaultRecorderClearTask(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void init(RecorderClearConfig recorderClearConfig, RecorderClearResultListener clearResultListener) {
        this.recorderClearConfig = recorderClearConfig;
        this.clearResultListener = clearResultListener;
        trafficRecorderDAO = SpringContextUtil.getBean(TrafficRecorderDAO.class);
    }

    @Override
    public RecorderFetchResult fetch(RecorderFetchDO recorderFetchDO) {
        RecorderFetchResult result = new RecorderFetchResult();
        List<RecorderDO> recorderDOS = trafficRecorderDAO.queryTrafficRecorders(recorderFetchDO);
        result.setRecorderDOS(recorderDOS);
        return result;
    }

    @Override
    public RecorderFetchResult fetchCount(RecorderFetchDO recorderFetchDO) {
        RecorderFetchResult result = new RecorderFetchResult();
        Long totalCount = trafficRecorderDAO.countTrafficRecorders(recorderFetchDO);
        // Returning null rather than a result with a null total tells the runtime to stop before
        // paging.
        if (totalCount == null) {
            return null;
        }
        result.setTotalCount(totalCount);
        return result;
    }

    @Override
    public void execute(List<RecorderDO> recorderDOS) {
        RecorderClearResult recorderClearResult = new RecorderClearResult();
        // A null or empty page sends nothing to the listener, so onNext fires only for pages that
        // hold records.
        if (recorderDOS == null || recorderDOS.isEmpty()) {
            return;
        }
        String script = recorderClearConfig.getScript().getProcess();
        List<Map<String, Object>> recorderClearObjects = Lists.newArrayList();
        recorderClearResult.setResult(recorderClearObjects);
        // processCount is the whole page size, including records whose script threw or returned
        // nothing; processTime and status keep their zero defaults.
        recorderClearResult.setProcessCount(recorderDOS.size());
        for (RecorderDO recorderDO : recorderDOS) {
            try {
                Map<String, Object> map = scriptService.execute(script, recorderDO);
                // A null or empty map is skipped without being counted as a failure. For example,
                // 200 records with 5 throwing and 10 returning empty give processCount 200,
                // failedCount 5 and 185 result maps.
                if (map == null || map.isEmpty()) {
                    continue;
                }
                recorderClearObjects.add(map);
            } catch (Exception e) {
                // A script error on one record is counted and the loop continues, so one bad
                // record does not drop the rest of the page.
                recorderClearResult.setFailedCount(recorderClearResult.getFailedCount() + 1);
            }
        }
        clearResultListener.onNext(recorderClearResult);
    }

    @Override
    public void close() {
        // Only forwards onStop; no resources are released here.
        clearResultListener.onStop();
    }
}
