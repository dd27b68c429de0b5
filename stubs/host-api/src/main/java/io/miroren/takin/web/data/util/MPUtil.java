// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.data.util;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

/**
 * MyBatis-Plus query wrappers for a DAO's entity.
 */
public interface MPUtil<T> {

    default QueryWrapper<T> getQueryWrapper() {
        return new QueryWrapper<>();
    }

    default LambdaQueryWrapper<T> getLambdaQueryWrapper() {
        return new LambdaQueryWrapper<>();
    }
}
