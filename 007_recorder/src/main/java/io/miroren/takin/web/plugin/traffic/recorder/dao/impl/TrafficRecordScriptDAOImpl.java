/*
 * Looks up a single traffic record script through the MyBatis-Plus mapper, matching application
 * name, service name, module id and tenant code for equality.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dao.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecordScriptDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.TrafficRecordScriptDO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordScriptEntity;
import io.miroren.takin.web.plugin.traffic.recorder.mapper.TrafficRecordScriptMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class TrafficRecordScriptDAOImpl implements TrafficRecordScriptDAO {

    @Resource
    TrafficRecordScriptMapper trafficRecordScriptMapper;

    @Override
    public TrafficRecordScriptEntity getOne(TrafficRecordScriptDO trafficRecordScriptDO) {
        LambdaQueryWrapper<TrafficRecordScriptEntity> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // All four conditions are joined with and. If more than one row matches, selectOne fails
        // rather than picking one; no match returns null.
        lambdaQueryWrapper.eq(TrafficRecordScriptEntity::getAppName, trafficRecordScriptDO.getAppName()).
                eq(TrafficRecordScriptEntity::getServiceName, trafficRecordScriptDO.getServiceName()).
                eq(TrafficRecordScriptEntity::getModuleId, trafficRecordScriptDO.getModuleId()).
                eq(TrafficRecordScriptEntity::getTenantCode, trafficRecordScriptDO.getTenantCode());
        return trafficRecordScriptMapper.selectOne(lambdaQueryWrapper);
    }

}
