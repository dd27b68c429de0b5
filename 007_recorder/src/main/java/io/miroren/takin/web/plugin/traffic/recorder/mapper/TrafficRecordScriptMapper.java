/*
 * Declares a MyBatis-Plus mapper for TrafficRecordScriptEntity that inherits the generic
 * BaseMapper CRUD methods and adds nothing.
 */
package io.miroren.takin.web.plugin.traffic.recorder.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordScriptEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TrafficRecordScriptMapper extends BaseMapper<TrafficRecordScriptEntity> {

}
