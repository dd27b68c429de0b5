package io.miroren.takin.web.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;

class TenantPluginTest extends HostTestSupport {

    private static final String CONFIG = "/api/tenantInfo/config";

    @Autowired
    private StringRedisTemplate redis;

    private long tenantId;
    private String code;
    private String token;

    /** A new tenant with the built-in environments, and its tenant admin signed in. */
    @BeforeEach
    void newTenant() {
        tenantId = newTenantId();
        code = "tenant-" + tenantId;
        jdbcTemplate.update("insert into t_tenant_info (id, `key`, code, name, nick) values (?, ?, ?, ?, ?)",
            tenantId, "key-" + tenantId, code, code, code);
        jdbcTemplate.update("insert into t_tenant_env_ref (tenant_id, env_code, env_name, is_default) values "
            + "(?, 'test', 'test', 1), (?, 'prod', 'prod', 0)", tenantId, tenantId);
        token = newTenantUser(tenantId, 1);
    }

    private JsonNode config(String key) {
        return get(CONFIG + "/key?key=" + key, token);
    }

    @Test
    void configsAreAddedUpdatedSwitchedListedAndDeleted() {
        assertEquals("新增成功", post(CONFIG, token, Map.of("key", "k1", "value", "v1", "desc", "d1")).get("msg").asText());
        assertEquals("配置[k1]已存在", post(CONFIG, token, Map.of("key", "k1", "value", "v2")).at("/error/msg").asText());
        JsonNode k1 = config("k1");
        assertEquals(tenantId, k1.get("tenantId").asLong());
        assertEquals("test", k1.get("envCode").asText());
        long id = k1.get("id").asLong();

        call(HttpMethod.PUT, CONFIG, token, Map.of("id", id, "value", "v2"));
        assertEquals("v2", config("k1").get("value").asText());
        assertEquals("停用成功", call(HttpMethod.PUT, CONFIG + "/enable", token, Map.of("id", id, "status", 0)).get("msg").asText());
        assertEquals(0, config("k1").get("status").asInt());
        assertEquals("启动成功", call(HttpMethod.PUT, CONFIG + "/enable", token, Map.of("id", id, "status", 1)).get("msg").asText());
        assertEquals(1, config("k1").get("status").asInt());

        post(CONFIG, token, Map.of("key", "k2-" + tenantId, "value", "v"));
        assertEquals(1, get(CONFIG + "/list?tenantId=" + tenantId + "&key=k1", token).size());
        assertEquals(2, get(CONFIG + "/list?tenantId=" + tenantId, token).size());
        call(HttpMethod.DELETE, CONFIG + "?id=" + id, token, null);
        call(HttpMethod.DELETE, CONFIG + "/key?key=k2-" + tenantId, token, null);
        assertEquals(0, get(CONFIG + "/list?tenantId=" + tenantId, token).size());
    }

    @Test
    void tenantListShowsEnvironmentsAndSecurityCenter() {
        post(CONFIG, token, Map.of("key", "tenantSecurityCenter", "value", "https://sc-" + tenantId));
        JsonNode tenant = null;
        for (JsonNode each : get("/api/sso/getTenantList", token)) {
            if (each.get("tenantId").asLong() == tenantId) {
                tenant = each;
            }
        }
        assertEquals(code, tenant.get("tenantCode").asText());
        assertEquals(2, tenant.get("envs").size());
        for (JsonNode env : tenant.get("envs")) {
            assertEquals(env.get("envCode").asText().equals("test") ? "https://sc-" + tenantId : null,
                env.get("securityCenterDomain").textValue());
        }
    }

    @Test
    void superAdminSwitchesTheSessionOthersAndUnknownTenantsAreRefused() {
        String admin = signIn("admin");
        assertEquals(tenantId, post("/api/sso/switchTenant", admin, Map.of("targetTenantCode", code)).get("tenantId").asLong());
        JSONObject session = JSON.parseObject(redis.opsForValue().get(admin));
        assertEquals(tenantId, session.getLongValue("tenantId"));
        assertEquals(code, session.getString("tenantCode"));
        assertEquals("test", session.getString("envCode"));

        assertEquals("the tenant cannot be changed if the user not a superAdmin！",
            post("/api/sso/switchTenant", token, Map.of("targetTenantCode", "default")).at("/error/msg").asText());
        assertEquals("nope-" + tenantId + "租户不存在",
            post("/api/sso/switchTenant", admin, Map.of("targetTenantCode", "nope-" + tenantId)).at("/error/msg").asText());
        assertFalse(post("/api/sso/switchTenant", admin, Map.of("targetTenantCode", code)).has("error"));
    }

    @Test
    void keyJobSendsTheNewestKeyOfEachEnvironmentAndOfThePlatformToTheGateway() {
        jdbcTemplate.update("update t_tenant_key set gmt_update = now() - interval 1 hour where type = 'platform'");
        jdbcTemplate.update("insert into t_tenant_key (tenant_id, tenant_code, env_code, type, version, public_key) values "
            + "(?, ?, 'test', 'tenant', 1, 'old'), (?, ?, 'test', 'tenant', 2, 'new'), (?, ?, 'prod', 'tenant', 1, 'prod'), "
            + "(?, ?, 'platform', 'platform', 1, 'p-old'), (?, ?, 'platform', 'platform', 2, 'p-new')",
            tenantId, code, tenantId, code, tenantId, code, tenantId, code, tenantId, code);
        assertNull(redis.opsForValue().get("gateway:tenant-key:" + code + ":test"));
        post("/api/job/trigger/tenantKeySyncJobExecute", null, null);
        assertEquals("new", redis.opsForValue().get("gateway:tenant-key:" + code + ":test"));
        assertEquals("prod", redis.opsForValue().get("gateway:tenant-key:" + code + ":prod"));
        assertEquals("p-new", redis.opsForValue().get("gateway:tenant-key:" + code + ":platform"));
    }
}
