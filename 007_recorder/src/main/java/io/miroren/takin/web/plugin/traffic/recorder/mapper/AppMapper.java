/*
 * Declares a MyBatis-Plus mapper for ApplicationEntity, inheriting the base CRUD methods and
 * adding none.
 */
package io.miroren.takin.web.plugin.traffic.recorder.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.web.plugin.traffic.recorder.entity.ApplicationEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AppMapper extends BaseMapper<ApplicationEntity> {

}
