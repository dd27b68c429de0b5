// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.host;

import io.miroren.takin.utils.json.JsonHelper;
import io.miroren.takin.web.common.enums.ContextSourceEnum;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.old.User;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Fills TakinWebRestContext from the session that the x-token header names and the system code of
 * the x-system-code header, and clears it after the request.
 */
@Component
public class UserContextFilter extends OncePerRequestFilter {

    @Resource
    private RedisTemplate<String, Object> userRedisTemplate;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
        throws ServletException, IOException {
        String token = request.getHeader("x-token");
        Object session = token == null ? null : userRedisTemplate.opsForValue().get(token);
        if (session != null) {
            User user = JsonHelper.json2Bean(String.valueOf(session), User.class);
            TakinWebRestContext.setUser(user);
            TakinWebRestContext.setTenantId(user.getTenantId());
            TakinWebRestContext.setTenantCode(user.getTenantCode());
            TakinWebRestContext.setTenantAppKey(user.getTenantAppKey());
            TakinWebRestContext.setEnvCode(user.getEnvCode());
            TakinWebRestContext.setSource(ContextSourceEnum.FRONT.getCode());
        }
        TakinWebRestContext.setLiantongSystemCode(request.getHeader("x-system-code"));
        try {
            chain.doFilter(request, response);
        } finally {
            TakinWebRestContext.clear();
        }
    }
}
