// Stand-in for the platform's user plugin (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.standin;

import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.user.common.constant.UserConfigKeyEnum;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.UserConfigEntity;
import io.miroren.takin.web.plugin.user.service.user.UserConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Users' configs in t_tro_user_config.
 */
@Service
public class UserConfigServiceImpl implements UserConfigService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public String getUserDefaultEnv(Long tenantId, Long userId) {
        List<String> values = jdbcTemplate.queryForList("select `value` from t_tro_user_config where tenant_id = ? "
            + "and user_id = ? and `key` = ?", String.class, tenantId, userId, UserConfigKeyEnum.USER_DEFAULT_ENV.getKey());
        return values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void add(UserConfigEntity entity) {
        jdbcTemplate.update("insert into t_tro_user_config (tenant_id, user_id, `key`, `value`, `desc`) "
            + "values (?, ?, ?, ?, ?)", entity.getTenantId(), entity.getUserId(), entity.getKey(), entity.getValue(),
            entity.getDesc());
    }

    @Override
    public void updateConfig(String key, String value, Long userId) {
        jdbcTemplate.update("update t_tro_user_config set `value` = ? where tenant_id = ? and user_id = ? and `key` = ?",
            value, WebPluginUtils.traceTenantId(), userId != null ? userId : TakinWebRestContext.getUser().getId(), key);
    }

    @Override
    public void deleteConfig(UserConfigEntity entity) {
        jdbcTemplate.update("delete from t_tro_user_config where tenant_id = ? and `key` = ? and `value` = ?",
            entity.getTenantId(), entity.getKey(), entity.getValue());
    }
}
