/*
 * Declares reads of recorded traffic. A page of records and its matching total count are both
 * keyed by the same fetch object, and a list plus count are keyed by a CSV-creation query request.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dao;

import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderExtResponse;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderDO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderFetchDO;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCsvCreateQueryRequest;

import java.util.List;

/**
 * @ClassName TrafficRecorderDAO
 * @description 流量回放请求插件层
 */
public interface TrafficRecorderDAO {

    /**
     * 流量回放查询
     */
    List<RecorderDO> queryTrafficRecorders(RecorderFetchDO recorderFetchDO);

    /**
     * 用于分页查询流量的总长度
     */
    Long countTrafficRecorders(RecorderFetchDO recorderFetchDO);

    List<TrafficRecorderExtResponse> getTrafficRecorder(TrafficRecorderCsvCreateQueryRequest request);

    /**
     * Gives the total that goes with getTrafficRecorder for the same request.
     */
    Long getTrafficRecorderCount(TrafficRecorderCsvCreateQueryRequest request);
}
