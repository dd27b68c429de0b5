// Stand-in for the platform's user plugin (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.cloud.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;

/**
 * Balance rows (t_ac_balance).
 */
public interface BalanceMapper extends BaseMapper<BalanceEntity> {
}
