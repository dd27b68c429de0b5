/*
 * Stores traffic record tasks, reads them by id, and moves a task to status 3 with a fresh
 * modification time. The writes run in transactions that roll back on any Throwable.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dao.impl;

import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecordTaskDAO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordTaskEntity;
import io.miroren.takin.web.plugin.traffic.recorder.mapper.TrafficRecordTaskMapper;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TrafficRecordTaskDAOImpl implements TrafficRecordTaskDAO {

    @Resource
    TrafficRecordTaskMapper trafficRecordTaskMapper;

    @Transactional(rollbackFor = Throwable.class)
    @Override
    public TrafficRecordTaskEntity addTrafficRecordTask(TrafficRecordTaskEntity entity) {
        // The same entity is returned, so any id the insert writes back onto it reaches the
        // caller.
        trafficRecordTaskMapper.insert(entity);
        return entity;
    }

    @Transactional(rollbackFor = Throwable.class)
    @Override
    public Long changeTrafficRecordTaskStatus(Long id) {
        // Only id, status and modification time are set, and the method returns the id it was
        // given whether or not a row matched.
        TrafficRecordTaskEntity entity = new TrafficRecordTaskEntity();
        entity.setId(id);
        entity.setStatus(3);
        entity.setGmtModify(LocalDateTime.now());
        trafficRecordTaskMapper.updateById(entity);
        return entity.getId();
    }

    @Override
    public TrafficRecordTaskEntity getTaskById(Long id) {
        return trafficRecordTaskMapper.selectById(id);
    }

}
