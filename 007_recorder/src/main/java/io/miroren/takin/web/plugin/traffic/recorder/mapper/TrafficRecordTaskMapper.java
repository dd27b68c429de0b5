/*
 * Declares a MyBatis-Plus mapper for TrafficRecordTaskEntity. Besides the inherited CRUD methods,
 * it adds getById, whose query binds the parameter names id and tenantCode.
 */
package io.miroren.takin.web.plugin.traffic.recorder.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordTaskEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TrafficRecordTaskMapper extends BaseMapper<TrafficRecordTaskEntity> {
    TrafficRecordTaskEntity getById(@Param("id")Long id, @Param("tenantCode") String tenantCode);

}
