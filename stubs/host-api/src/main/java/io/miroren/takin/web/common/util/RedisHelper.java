// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.common.util;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Static access to the host's Redis; the host sets the template at start.
 */
public class RedisHelper {

    private static StringRedisTemplate redisTemplate;

    public static void setRedisTemplate(StringRedisTemplate template) {
        redisTemplate = template;
    }

    public static void delete(String key) {
        redisTemplate.delete(key);
    }
}
