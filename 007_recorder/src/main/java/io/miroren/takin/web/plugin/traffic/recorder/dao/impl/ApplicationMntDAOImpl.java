/*
 * Pages through application records for the traffic recorder. It turns the request's page number
 * and size into a MyBatis-Plus page and can narrow the result by a partial application-name match,
 * using the mapper that the inherited service base supplies.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dao.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import io.miroren.takin.web.plugin.traffic.recorder.dao.ApplicationMntDAO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.ApplicationEntity;
import io.miroren.takin.web.plugin.traffic.recorder.mapper.AppMapper;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderAppQueryRequest;

import org.springframework.stereotype.Component;

@Component
public class ApplicationMntDAOImpl extends ServiceImpl<AppMapper, ApplicationEntity> implements ApplicationMntDAO {

    @Override
    public IPage<ApplicationEntity> pageApplication(TrafficRecorderAppQueryRequest trafficRecorderAppQueryRequest) {
        // MyBatis-Plus pages count from 1, so current 1 with pageSize 20 asks for the first 20
        // rows.
        Page<ApplicationEntity> page = new Page<>(trafficRecorderAppQueryRequest.getCurrent(), trafficRecorderAppQueryRequest.getPageSize());
        LambdaQueryWrapper<ApplicationEntity> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // With no name, the wrapper stays empty and every application is paged; like wraps the
        // name as %name%.
        if (trafficRecorderAppQueryRequest.getAppName() != null) {
            lambdaQueryWrapper.like(ApplicationEntity::getApplicationName, trafficRecorderAppQueryRequest.getAppName());
        }
        return baseMapper.selectPage(page, lambdaQueryWrapper);
    }
}
