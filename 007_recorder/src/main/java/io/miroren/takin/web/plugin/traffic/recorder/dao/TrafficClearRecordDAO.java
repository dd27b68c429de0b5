package io.miroren.takin.web.plugin.traffic.recorder.dao;

import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordEntity;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderExportCsvRequest;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * @ClassName TrafficClearRecordDAO
 */
public interface TrafficClearRecordDAO {

    /**
     * 保存一批记录
     *
     * @param recordEntities 记录列表
     */
    void saveClearRecords(List<TrafficRecordEntity> recordEntities);

    /**
     * 流量记录列表
     */
    Pair<List<String>, List<List<Object>>> queryClearRecords(TrafficRecorderExportCsvRequest recorderExportCsvRequest);
}
