package io.miroren.takin.web.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.yandex.clickhouse.ClickHouseDataSource;

class RecorderPluginTest extends HostTestSupport {

    static final JdbcTemplate CLICKHOUSE =
        new JdbcTemplate(new ClickHouseDataSource("jdbc:clickhouse://127.0.0.1:8123/default?compress=false"));

    private static final String RECORDER = "/api/traffic/recorder";

    @Autowired
    private StringRedisTemplate redis;

    private String app;
    private String admin;

    /**
     * Traces of two apps over two days: the app's /order answers 200, 302 and 404 on the first
     * day and 500 on the second, its /pay 200; the other app 200.
     */
    @BeforeEach
    void recordTraces() {
        app = "app-" + newTenantId();
        admin = signIn("admin");
        List<Object[]> rows = new ArrayList<>();
        LocalDateTime day = LocalDateTime.of(2026, 12, 10, 9, 0);
        int[] codes = {200, 302, 404};
        for (int i = 0; i < codes.length; i++) {
            rows.add(trace(app, "/order", codes[i], day.plusMinutes(i), "{\"user\":\"u" + i + "\",\"item\":" + i + "}"));
        }
        rows.add(trace(app, "/order", 500, day.plusDays(1), "{\"user\":\"u9\",\"item\":9}"));
        rows.add(trace(app, "/pay", 200, day, "{}"));
        rows.add(trace(app + "-other", "/order", 200, day, "{}"));
        CLICKHOUSE.batchUpdate("insert into t_trace values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", rows);
    }

    private static Object[] trace(String app, String service, int code, LocalDateTime time, String body) {
        return new Object[] {app + service + time + code, app, service, "POST", 0, code, String.valueOf(code),
            Timestamp.valueOf(time).getTime(), "{}", body, "{}", "{}"};
    }

    private JsonNode list(String query) {
        return get(RECORDER + "/list?appName=" + app + "&serviceName=/order" + query, admin);
    }

    @Test
    void listPagesTheAppServiceTrafficOfTheRangeByStatusClass() {
        String firstDay = "&recordBeginTime=2026-12-10 00:00:00&recordEndTime=2026-12-10 23:59:59";
        JsonNode page = list(firstDay + "&pageSize=2&current=0");
        assertEquals(3, page.get("total").asInt());
        assertEquals(2, page.get("list").size());
        assertEquals(1, list(firstDay + "&pageSize=2&current=1").get("list").size());
        assertEquals(4, list("&recordBeginTime=2026-12-10 00:00:00&recordEndTime=2026-12-11 23:59:59").get("total").asInt());
        for (String code : List.of("2XX", "3XX", "4XX")) {
            JsonNode only = list(firstDay + "&code=" + code);
            assertEquals(1, only.get("total").asInt(), code);
            assertEquals(code.charAt(0), only.at("/list/0/code").asText().charAt(0));
        }
        assertEquals(0, list("&recordBeginTime=2026-12-10 00:00:00").get("total").asInt());
    }

    @Test
    void appServiceAndCodeListsAnswer() {
        for (String name : List.of(app + "-a", app + "-b", app + "-c")) {
            jdbcTemplate.update("insert into t_application_mnt (application_name, tenant_id, env_code) values (?, 1, 'test')", name);
        }
        String apps = RECORDER + "/queryAppList?appName=" + app + "-";
        assertEquals(3, get(apps, admin).get("list").size());
        JsonNode page = get(apps + "&pageSize=2", admin);
        assertEquals(2, page.get("list").size());
        assertEquals(3, page.get("total").asInt());
        assertTrue(page.at("/list/1/appName").asText().startsWith(app + "-"));
        assertEquals("skyEyePermission", get(apps + "none", admin).at("/list/0/appName").asText());
        JsonNode services = get(RECORDER + "/queryServiceList?appName=" + app, admin);
        assertEquals(List.of("/order", "/pay"), List.of(services.at("/list/0/serviceName").asText(),
            services.at("/list/1/serviceName").asText()));
        JsonNode servicePage = get(RECORDER + "/queryServiceList?appName=" + app + "&pageSize=1", admin);
        assertEquals(1, servicePage.get("list").size());
        assertEquals(2, servicePage.get("total").asInt());
        assertEquals(7, get(RECORDER + "/queryCodeList", admin).get("total").asInt());
    }

    private long createTask() {
        JsonNode task = post(RECORDER + "/createTask", admin, Map.of("appName", app, "serviceName", "/order",
            "serviceType", 1, "recordBeginTime", "2026-12-10 00:00:00", "recordEndTime", "2026-12-11 23:59:59"));
        assertEquals(1, task.at("/data/status").asInt());
        long taskId = task.at("/data/taskId").asLong();
        assertTrue(redis.opsForList().range("trafficRecord:taskIds", 0, -1).contains(taskId + "#1#test"));
        assertEquals(1, get(RECORDER + "/checkTaskStatus?taskId=" + taskId, admin).at("/data/status").asInt());
        return taskId;
    }

    private String exportCsv(long taskId, int size) {
        return rest.exchange(RECORDER + "/exportCsv?taskId=" + taskId + "&size=" + size, HttpMethod.GET,
            new HttpEntity<>(null), String.class).getBody();
    }

    @Test
    void clearJobTurnsTheTaskTracesIntoClearedRowsExportedAsCsv() {
        long defaultScriptTask = createTask();
        assertEquals("return jsonToMap(requestBody);", jdbcTemplate.queryForObject(
            "select clear_script from t_traffic_record_task where id = ?", String.class, defaultScriptTask));
        jdbcTemplate.update("insert into t_traffic_record_script (tenant_code, app_name, service_name, module_id, "
            + "clear_script) values ('default', ?, '/order', 0, ?)", app, "m = new HashMap(); "
            + "m.put(\"who\", jsonAttr(requestBody, \"$.user\")); return m;");
        long appScriptTask = createTask();

        post("/api/job/trigger/trafficRecordJobExecute", null, null);

        assertEquals(3, get(RECORDER + "/checkTaskStatus?taskId=" + appScriptTask, admin).at("/data/status").asInt());
        assertEquals(4L, CLICKHOUSE.queryForObject("select count() from t_traffic_record where task_id = ?", Long.class,
            defaultScriptTask));
        List<String> csv = sortedLines(exportCsv(defaultScriptTask, 10));
        assertEquals(5, csv.size(), csv.toString());
        assertTrue(csv.get(0).equals("item,user") || csv.get(0).equals("user,item"), csv.get(0));
        assertEquals(List.of("who", "u0", "u1", "u2", "u9"), sortedLines(exportCsv(appScriptTask, 10)));
        long otherKeysTask = appScriptTask + 1_000_000;
        CLICKHOUSE.batchUpdate("insert into t_traffic_record (task_id, clean_request_body) values (?, ?)",
            List.of(new Object[] {otherKeysTask, "{\"a\":\"1\",\"b\":\"2\"}"},
                new Object[] {otherKeysTask, "{\"c\":\"4\",\"b\":\"3\"}"}));
        List<String> otherKeys = sortedLines(exportCsv(otherKeysTask, 10));
        List<String> header = List.of(otherKeys.get(0).split(","));
        Set<Map<String, String>> rows = new HashSet<>();
        for (String line : otherKeys.subList(1, otherKeys.size())) {
            String[] values = line.split(",", -1);
            rows.add(IntStream.range(0, header.size()).boxed().collect(Collectors.toMap(header::get, i -> values[i])));
        }
        assertEquals(Set.of(Map.of("a", "1", "b", "2", "c", ""), Map.of("a", "", "b", "3", "c", "4")), rows);
        assertEquals("导出数据过大,请分批处理", call(HttpMethod.GET, RECORDER + "/exportCsv?taskId=" + appScriptTask
            + "&size=10000", admin, null).at("/error/msg").asText());
    }

    private static List<String> sortedLines(String csv) {
        List<String> lines = new ArrayList<>(List.of(csv.replace("\uFEFF", "").trim().split("\r?\n")));
        String header = lines.remove(0);
        lines.sort(null);
        lines.add(0, header);
        return lines;
    }
}
