/*
 * Reads and writes engine cluster rows through TenantEngineClusterMapper, building filters with
 * MyBatis-Plus lambda wrappers obtained from MPUtil. Lookups and deletes key on engine id. Listing
 * combines tenant and environment filters with an optional match on the common engine type.
 */
package io.miroren.takin.web.plugin.tenant.dao.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;

import io.miroren.takin.web.data.util.MPUtil;
import io.miroren.takin.web.ext.entity.tenant.EngineType;
import io.miroren.takin.web.plugin.tenant.dao.TenantEngineDAO;
import io.miroren.takin.web.plugin.tenant.entity.TenantEngineEntity;
import io.miroren.takin.web.plugin.tenant.mapper.mysql.TenantEngineClusterMapper;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantengine.TenantEngineQueryRequest;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TenantEngineDAOImpl implements MPUtil<TenantEngineEntity>, TenantEngineDAO {

    @Autowired
    private TenantEngineClusterMapper tenantEngineClusterMapper;

    @Override
    public void addEngineCluster(TenantEngineEntity tenantEngineEntity) {
        tenantEngineClusterMapper.insert(tenantEngineEntity);
    }

    /**
     * A blank engine id deletes nothing yet reports true; otherwise the result is true when at
     * least one row was removed.
     */
    @Override
    public boolean deleteByEngineId(String engineId) {
        if (StringUtils.isBlank(engineId)) {
            return true;
        }
        LambdaQueryWrapper<TenantEngineEntity> wrapper = getLambdaQueryWrapper().eq(TenantEngineEntity::getEngineId,
            engineId);
        return SqlHelper.retBool(tenantEngineClusterMapper.delete(wrapper));
    }

    @Override
    public TenantEngineEntity selectByEngineId(String engineId) {
        // A blank engine id returns null without querying.
        if (StringUtils.isBlank(engineId)) {
            return null;
        }
        LambdaQueryWrapper<TenantEngineEntity> wrapper = getLambdaQueryWrapper().eq(TenantEngineEntity::getEngineId,
            engineId);
        return tenantEngineClusterMapper.selectOne(wrapper);
    }

    @Override
    public List<TenantEngineEntity> list(TenantEngineQueryRequest request) {
        LambdaQueryWrapper<TenantEngineEntity> wrapper = getLambdaQueryWrapper();
        Long tenantId = request.getTenantId();
        String envCode = request.getEnvCode();
        // The env-code and tenant-id tests are grouped in parentheses, each added only when
        // present, so the OR added below cannot split them. With tenantId 5, envCode "test" and
        // containsCommon set, the filter is (env_code = 'test' AND tenant_id = 5) OR type =
        // COMMON.
        if (!Objects.isNull(tenantId) || !StringUtils.isBlank(envCode)) {
            wrapper.and(
                (subWrapper) -> subWrapper.eq(StringUtils.isNotBlank(envCode), TenantEngineEntity::getEnvCode, envCode)
                    .eq(Objects.nonNull(tenantId), TenantEngineEntity::getTenantId, tenantId));
        }

        boolean containsCommon = request.isContainsCommon();
        if (containsCommon) {
            wrapper.or().eq(TenantEngineEntity::getType, Integer.valueOf(EngineType.COMMON.getType()));
        }
        return tenantEngineClusterMapper.selectList(wrapper);
    }
}
