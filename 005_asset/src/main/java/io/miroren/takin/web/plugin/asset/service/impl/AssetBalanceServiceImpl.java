/*
 * Implements the balance record service on top of the MyBatis-Plus BalanceMapper. Each method
 * makes exactly one mapper call and returns its result, so the int results are the affected row
 * counts that the mapper reports.
 */
package io.miroren.takin.web.plugin.asset.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;

import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;
import io.miroren.takin.ee.web.diff.cloud.mapper.BalanceMapper;
import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.miroren.takin.web.plugin.asset.service.AssetBalanceService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 流量信息管理服务
 */
@Service
public class AssetBalanceServiceImpl implements AssetBalanceService {

    @Inject
    private BalanceMapper balanceMapper;

    /**
     * 添加资产流水记录
     */
    @Override
    public int insert(BalanceEntity balance) {
        return balanceMapper.insert(balance);
    }


    @Override
    public List<BalanceEntity> selectList(Wrapper<BalanceEntity> queryWrapper) {
        // The caller's wrapper goes through unchanged, so its conditions alone decide which
        // records are returned.
        return balanceMapper.selectList(queryWrapper);
    }

    @Override
    public int updateById(BalanceEntity entity) {
        return balanceMapper.updateById(entity);
    }

    @Override
    public BalanceEntity selectById(Long id) {
        // MyBatis-Plus returns null here when no record has the given id.
        return balanceMapper.selectById(id);
    }
}
