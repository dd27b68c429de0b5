package io.miroren.takin.web.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

/**
 * The host with traffic.recorder.service=unicomTrafficRecorderService, on port 10019.
 */
@TestPropertySource(properties = {"server.port=10019", "traffic.recorder.service=unicomTrafficRecorderService",
    "apisix.web.keyUrl=http://127.0.0.1:10019/apisix/admin/tenant-key", "takin.amdb.url.amdb=http://127.0.0.1:10019"})
class UnicomRecorderTest extends HostTestSupport {

    @Test
    void serviceListIsTheUnicomServicesAnswer() {
        JsonNode services = get("/api/traffic/recorder/queryServiceList?appName=any", signIn("admin"));
        assertEquals("/skyEyePermission/Jwt/getToken", services.at("/list/0/serviceName").asText());
    }

    /**
     * Template rows of 21:00 and 02:00 (UTC+8) are in a range from 20:00 to 04:00 the next day;
     * rows of 05:00, of another method and of another app are not.
     */
    @Test
    void extensionAnswersFromTheTemplateRowsOfARangeThatCrossesMidnight() {
        String app = "app-" + newTenantId();
        LocalDateTime evening = LocalDateTime.of(2026, 12, 17, 21, 0);
        List<Object[]> rows = new ArrayList<>();
        rows.add(message(app, "POST", evening));
        rows.add(message(app, "POST", evening.plusHours(5)));
        rows.add(message(app, "POST", evening.plusHours(8)));
        rows.add(message(app, "GET", evening.plusHours(5)));
        rows.add(message(app + "-other", "POST", evening));
        RecorderPluginTest.CLICKHOUSE.batchUpdate("insert into d_ccm_http_msg values (?, ?, ?, ?, ?, ?, ?, ?)", rows);
        Map<String, Object> query = Map.of("appName", app, "serviceName", "/api/order", "methodName", "POST",
            "startTime", "2026-12-17T20:00:00", "endTime", "2026-12-18T04:00:00", "current", 0, "pageSize", 10);

        JsonNode listed = ext("TrafficRecorderExtApi", "listTrafficRecorder", query);
        assertEquals(2, listed.size());
        assertEquals(app + "-POST-" + evening, listed.get(0).get("traceId").asText());
        assertEquals(2, ext("TrafficRecorderExtApi", "getTemplate", query).size());
        assertEquals(2, ext("TrafficRecorderExtApi", "getTemplateCount", query).asInt());
    }

    private static Object[] message(String app, String method, LocalDateTime time) {
        return new Object[] {app + "-" + method + "-" + time, app, "http://shop.example/api/order", method, "{}",
            "{\"at\":\"" + time + "\"}", String.valueOf(time.toInstant(ZoneOffset.ofHours(8)).toEpochMilli()),
            java.sql.Date.valueOf(time.toLocalDate())};
    }
}
