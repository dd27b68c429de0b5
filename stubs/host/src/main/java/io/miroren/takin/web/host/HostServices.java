// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.host;

import io.miroren.takin.web.biz.service.ActivityService;
import io.miroren.takin.web.biz.service.ApplicationService;
import io.miroren.takin.web.biz.service.DistributedLock;
import io.miroren.takin.web.biz.service.scene.SceneService;
import io.miroren.takin.web.common.util.RedisHelper;

import java.time.Duration;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * The host's services that plugins use: a Redis lock, and whether a tenant's environment holds
 * applications, activities or scenes (rows of the host's tables).
 */
@Component
public class HostServices implements DistributedLock, ApplicationService, ActivityService, SceneService {

    private final StringRedisTemplate redisTemplate;

    private final JdbcTemplate jdbcTemplate;

    public HostServices(StringRedisTemplate redisTemplate, JdbcTemplate jdbcTemplate) {
        this.redisTemplate = redisTemplate;
        this.jdbcTemplate = jdbcTemplate;
        RedisHelper.setRedisTemplate(redisTemplate);
    }

    @Override
    public boolean tryLockSecondsTimeUnit(String lockKey, Long waitSeconds, Long leaseSeconds) {
        long deadline = System.currentTimeMillis() + waitSeconds * 1000;
        do {
            if (Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(lockKey, "1", Duration.ofSeconds(leaseSeconds)))) {
                return true;
            }
        } while (System.currentTimeMillis() < deadline && sleep());
        return false;
    }

    private static boolean sleep() {
        try {
            Thread.sleep(100);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public void unLockSafely(String lockKey) {
        redisTemplate.delete(lockKey);
    }

    @Override
    public boolean existsApplication(Long tenantId, String envCode) {
        return exists("t_application_mnt", tenantId, envCode);
    }

    @Override
    public boolean existsActivity(Long tenantId, String envCode) {
        return exists("t_activity", tenantId, envCode);
    }

    @Override
    public boolean existsScene(Long tenantId, String envCode) {
        return exists("t_scene", tenantId, envCode);
    }

    private boolean exists(String table, Long tenantId, String envCode) {
        return jdbcTemplate.queryForObject("select count(*) from " + table + " where tenant_id = ? and env_code = ?",
            Long.class, tenantId, envCode) > 0;
    }
}
