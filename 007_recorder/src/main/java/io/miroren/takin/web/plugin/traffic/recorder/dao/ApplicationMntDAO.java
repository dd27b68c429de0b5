/*
 * Data access for application records: on top of the generic MyBatis-Plus service it adds one
 * paged lookup driven by the recorder's application query request.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import io.miroren.takin.web.plugin.traffic.recorder.entity.ApplicationEntity;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderAppQueryRequest;

/**
 * @ClassName ApplicationMntDAO
 */
public interface ApplicationMntDAO extends IService<ApplicationEntity> {

    IPage<ApplicationEntity> pageApplication(TrafficRecorderAppQueryRequest request);
}
