// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.host;

import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.user.entity.old.User;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Sign-in stand-in: no password; stores the named user of t_tro_user, with its tenant, as a new
 * session and answers the session's token (the x-token header of later requests).
 */
@RestController
public class SignInController {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Resource
    private RedisTemplate<String, Object> userRedisTemplate;

    @Value("${login.expire.time:7200}")
    private long expireSeconds;

    @PostMapping("/api/sign-in")
    public ResponseResult<String> signIn(@RequestParam("userName") String userName) {
        List<User> users = jdbcTemplate.query("select u.id, u.name, u.user_type, u.tenant_id, u.dept_id, t.code, t.`key` "
            + "from t_tro_user u left join t_tenant_info t on t.id = u.tenant_id where u.name = ?", (rs, i) -> {
                User user = new User();
                user.setId(rs.getLong("id"));
                user.setName(rs.getString("name"));
                user.setUserType(rs.getInt("user_type"));
                user.setTenantId(rs.getLong("tenant_id"));
                user.setDeptId(rs.getLong("dept_id"));
                user.setTenantCode(rs.getString("code"));
                user.setTenantAppKey(rs.getString("key"));
                return user;
            }, userName);
        Assert.isTrue(!users.isEmpty(), "unknown user " + userName);
        User user = users.get(0);
        user.setEnvCode(WebPluginUtils.DEFAULT_ENV_CODE);
        user.setXToken(UUID.randomUUID().toString());
        userRedisTemplate.opsForValue().set(user.getXToken(), user, expireSeconds, TimeUnit.SECONDS);
        return ResponseResult.success(user.getXToken());
    }
}
