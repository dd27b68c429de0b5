package io.miroren.takin.web.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the host on port 10018 with the plugin jars of target/plugins, its server stand-ins
 * pointed at itself, and talks to it over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {"server.port=10018",
    "host.plugins-root=target/plugins", "apisix.web.keyUrl=http://127.0.0.1:10018/apisix/admin/tenant-key", "takin.amdb.url.amdb=http://127.0.0.1:10018"})
abstract class HostTestSupport {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    protected ObjectMapper objectMapper;

    /** A new user of a new tenant, signed in: its tenant id is the returned user's tenant. */
    protected String newTenantUser(long tenantId, int userType) {
        String name = "user-" + tenantId;
        jdbcTemplate.update("insert into t_tro_user (name, user_type, tenant_id) values (?, ?, ?)", name, userType, tenantId);
        return signIn(name);
    }

    protected static long newTenantId() {
        return ThreadLocalRandom.current().nextLong(1_000_000, 1_000_000_000);
    }

    protected String signIn(String userName) {
        return call(HttpMethod.POST, "/api/sign-in?userName=" + userName, null, null).get("data").asText();
    }

    protected JsonNode get(String path, String token) {
        return call(HttpMethod.GET, path, token, null);
    }

    protected JsonNode post(String path, String token, Object body) {
        return call(HttpMethod.POST, path, token, body);
    }

    /** Calls a method of a loaded extension through the host's extension endpoint. */
    protected JsonNode ext(String point, String method, Object... args) {
        return post("/api/ext/" + point + "/" + method, null, Arrays.asList(args));
    }

    protected JsonNode call(HttpMethod method, String path, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            headers.set("x-token", token);
        }
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            return objectMapper.readTree(answer == null ? "null" : answer);
        } catch (Exception e) {
            throw new IllegalStateException(answer, e);
        }
    }
}
