package io.miroren.takin.web.plugin.traffic.recorder.dao;

import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordTaskEntity;

/**
 * @ClassName TrafficRecordTaskDAO
 * @description 记录任务接口
 */
public interface TrafficRecordTaskDAO {

    /**
     * 新增流量记录任务
     * @param trafficRecordTaskEntity 记录任务实体
     * @return trafficRecordTaskEntity 记录任务实体
     */
    TrafficRecordTaskEntity addTrafficRecordTask(TrafficRecordTaskEntity trafficRecordTaskEntity);

    /**
     * 更新任务状态
     * @param id 任务主键
     */
    Long changeTrafficRecordTaskStatus(Long id);

    /**
     * 通过主键查询实体
     */
    TrafficRecordTaskEntity getTaskById(Long id);
}
