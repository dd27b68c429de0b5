/*
 * Declares the operations on balance records: insert one record, list records matching a
 * MyBatis-Plus query wrapper, update one by its primary key, and fetch one by its primary key.
 */
package io.miroren.takin.web.plugin.asset.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;

import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;

import java.util.List;

public interface AssetBalanceService {


    /**
     * 添加资产流水记录
     */
    int insert(BalanceEntity balance);

    /**
     * 查询资产流水列表
     */
    List<BalanceEntity> selectList(Wrapper<BalanceEntity> queryWrapper);

    /**
     * 根据主键修改资产流水
     */
    int updateById(BalanceEntity entity);

    /**
     * 根据主键查询流水数据
     */
    BalanceEntity selectById(Long id);
}
