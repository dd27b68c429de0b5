// Stand-in for the platform's user plugin (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.standin;

import io.miroren.takin.web.plugin.user.dao.TakinUserDAO;
import io.miroren.takin.web.plugin.user.pojo.result.UserCommonResult;
import io.miroren.takin.web.plugin.user.pojo.result.UserDetailResult;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Users in t_tro_user.
 */
@Service
public class TakinUserDAOImpl implements TakinUserDAO {

    private static final RowMapper<UserCommonResult> ROW_MAPPER = (rs, i) -> {
        UserCommonResult user = new UserCommonResult();
        user.setUserId(rs.getLong("id"));
        user.setUserName(rs.getString("name"));
        return user;
    };

    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    @Override
    public List<UserCommonResult> selectByName(String userName) {
        return jdbcTemplate.query("select id, name from t_tro_user where name = :name",
            Collections.singletonMap("name", userName), ROW_MAPPER);
    }

    @Override
    public List<UserCommonResult> selectUserByUserIds(List<Long> userIds) {
        return jdbcTemplate.query("select id, name from t_tro_user where id in (:ids)",
            Collections.singletonMap("ids", userIds), ROW_MAPPER);
    }

    @Override
    public UserDetailResult selectTenantAdmin(Long tenantId) {
        List<UserDetailResult> admins = jdbcTemplate.query("select id, name, user_type, tenant_id from t_tro_user "
            + "where tenant_id = :tenantId and user_type = 1 order by id", Collections.singletonMap("tenantId", tenantId),
            (rs, i) -> {
                UserDetailResult user = new UserDetailResult();
                user.setUserId(rs.getLong("id"));
                user.setUserName(rs.getString("name"));
                user.setUserType(rs.getInt("user_type"));
                user.setTenantId(rs.getLong("tenant_id"));
                return user;
            });
        return admins.isEmpty() ? null : admins.get(0);
    }
}
