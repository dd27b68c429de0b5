package io.miroren.takin.web.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpEntity;

class AssetPluginTest extends HostTestSupport {

    private long tenantId;
    private String token;

    @BeforeEach
    void openAccountWithThousand() {
        tenantId = newTenantId();
        token = newTenantUser(tenantId, 1);
        assertEquals("无账本信息" + tenantId, get("/api/asset/account/info", token).at("/error/msg").asText());
        assertTrue(get("/api/asset/account/init", token).get("success").asBoolean());
        post("/api/asset/account/recharge", token, Map.of("customerId", tenantId, "amount", 1000));
    }

    private JsonNode account() {
        return get("/api/asset/account_book/un_safe", token).get("data");
    }

    private static Map<String, Object> invoice(Long taskId, long customerId, Object data) {
        Map<String, Object> invoice = new java.util.HashMap<>(Map.of("customerId", customerId, "operateId", 1,
            "operateName", "admin", "resourceId", "scene-1", "resourceType", 1, "resourceName", "scene", "data", data));
        if (taskId != null) {
            invoice.put("taskId", taskId);
        }
        return invoice;
    }

    private static List<Map<String, Object>> bills(int concurrence, long seconds) {
        return List.of(Map.of("concurrenceNum", concurrence, "pressureTotalTime", seconds));
    }

    @Test
    void accountEndpointsAnswerFromTheAccountBook() {
        assertEquals(1000, get("/api/asset/account/info", token).at("/data/balance").asInt());
        assertEquals(1000, get("/api/asset/account_book", token).at("/data/totalBalance").asInt());
        assertEquals(tenantId, account().get("customerId").asLong());
    }

    @Test
    void accountBookListFillsExecutorsAndFiltersByExecutor() {
        String name = "user-" + tenantId;
        JsonNode all = get("/api/asset/account_book/list", token);
        assertEquals(1, all.get("total").asInt());
        assertEquals(name, all.at("/list/0/executor").asText());
        assertEquals("充值", all.at("/list/0/sceneCode").asText());
        assertEquals(1, get("/api/asset/account_book/list?executorAccount=" + name, token).get("total").asInt());
        JsonNode nobody = get("/api/asset/account_book/list?executorAccount=nobody-" + tenantId, token);
        assertEquals("0.00", nobody.get("balanceForQuery").asText());
        assertEquals(0, nobody.get("list").size());
        assertEquals(1000, post("/api/asset/balance/list", token, Map.of()).at("/data/list/0/flowAmount").asInt());
    }

    @Test
    void exportWritesTheRowsAsXlsx() {
        String url = get("/api/asset/balance/export/url?pageSize=10", token).get("data").asText();
        assertTrue(url.contains("tenantId=" + tenantId + "&envCode=test"), url);
        byte[] xlsx = rest.exchange("/api/asset/balance/export?tenantId=" + tenantId + "&envCode=test", HttpMethod.GET,
            new HttpEntity<>(new HttpHeaders()), byte[].class).getBody();
        List<Map<Integer, String>> rows = EasyExcel.read(new ByteArrayInputStream(xlsx)).sheet().doReadSync();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).containsValue("1000.00"));
    }

    @Test
    void calculationsPriceVirtualUserMinutes() {
        assertEquals(500, post("/api/asset/bill/calc", token, Map.of("concurrenceNum", 100, "pressureTotalTime", 300))
            .get("amount").asInt());
        assertEquals(11, post("/api/asset/calc/estimate", token, Map.of("concurrenceNum", 10, "pressureTotalTime", 61))
            .at("/data/amount").asInt());
        assertEquals(11, post("/api/asset/calc/reality", token, Map.of("avgConcurrenceNum", 10.5, "pressureTotalTime", 60))
            .at("/data/amount").asInt());
    }

    @Test
    void extensionQueriesAndEstimates() {
        long other = newTenantId();
        ext("AssetExtApi", "init", other);
        assertEquals(0, ext("AssetExtApi", "queryAccount", other, 1).get("balance").asInt());
        assertEquals(2, ext("AssetExtApi", "queryAccountByCustomerIds", List.of(tenantId, other)).size());
        assertEquals(11, ext("AssetExtApi", "calcEstimateAmount", bills(10, 61).get(0)).get("data").asInt());
        assertEquals(12, ext("AssetExtApi", "calcEstimateAmount",
            List.of(bills(10, 61).get(0), bills(1, 60).get(0))).get("data").asInt());
    }

    @Test
    void lockThenPaymentSettlesTheRealAmount() {
        assertTrue(ext("AssetExtApi", "lock", invoice(tenantId, tenantId, bills(10, 600))).get("success").asBoolean());
        assertEquals(100, account().get("lockBalance").asInt());
        assertEquals(80, ext("AssetExtApi", "payment",
            invoice(tenantId, tenantId, Map.of("avgConcurrenceNum", 8, "pressureTotalTime", 600))).get("data").asInt());
        JsonNode account = account();
        assertEquals(920, account.get("balance").asInt());
        assertEquals(0, account.get("lockBalance").asInt());
        assertEquals(920, account.get("totalBalance").asInt());
        assertEquals(List.of(1, 2, 3, 4), jdbcTemplate.queryForList("select scene_code from t_ac_balance b join "
            + "t_ac_account_book a on a.id = b.book_id where a.customer_id = ? order by b.id", Integer.class, tenantId));
    }

    @Test
    void lockIsUndoneByLockIdAndByOuterIdAndRefusedBeyondTheBalance() {
        String lockId = ext("AssetExtApi", "lock", invoice(tenantId, tenantId, bills(10, 600))).get("data").asText();
        assertTrue(ext("AssetExtApi", "unlock", lockId, tenantId).asBoolean());
        assertEquals(1000, account().get("balance").asInt());
        ext("AssetExtApi", "lock", invoice(tenantId + 1, tenantId, bills(10, 600)));
        assertTrue(ext("AssetExtApi", "unlock", tenantId, String.valueOf(tenantId + 1)).asBoolean());
        assertEquals(0, account().get("lockBalance").asInt());

        JsonNode tooMuch = ext("AssetExtApi", "lock", invoice(tenantId + 2, tenantId, bills(1000, 6000)));
        assertFalse(tooMuch.get("success").asBoolean());
        assertEquals("租户的流量账户余额不足，预冻结失败", tooMuch.get("errorMsg").asText());
        assertEquals("taskId参数错误", ext("AssetExtApi", "payment",
            invoice(null, tenantId, Map.of("avgConcurrenceNum", 1, "pressureTotalTime", 60))).get("errorMsg").asText());
        assertEquals(1000, account().get("balance").asInt());
    }

    @Test
    void concurrentLocksNeverLockMoreThanTheBalance() {
        ExecutorService callers = Executors.newFixedThreadPool(5);
        List<CompletableFuture<Boolean>> locks = IntStream.range(1, 6).mapToObj(i -> CompletableFuture.supplyAsync(() ->
            ext("AssetExtApi", "lock", invoice(tenantId + i, tenantId, bills(30, 600))).get("success").asBoolean(),
            callers)).collect(Collectors.toList());
        assertEquals(3, locks.stream().filter(CompletableFuture::join).count());
        callers.shutdown();
        JsonNode account = account();
        assertEquals(100, account.get("balance").asInt());
        assertEquals(900, account.get("lockBalance").asInt());
    }

    @Test
    void writeBalanceRecordsTheScriptDebugId() {
        long taskId = tenantId;
        ext("AssetExtApi", "lock", invoice(taskId, tenantId, bills(1, 60)));
        ext("AssetExtApi", "writeBalance", Map.of("cloudReportId", String.valueOf(taskId), "scriptDebugId", "55"));
        assertTrue(jdbcTemplate.queryForObject("select features from t_ac_balance where outer_id = ?", String.class,
            String.valueOf(taskId)).contains("\"scriptDebugId\":\"55\""));
        assertEquals("脚本调试ID不允许为空！", ext("AssetExtApi", "writeBalance",
            Map.of("cloudReportId", String.valueOf(taskId))).at("/error/msg").asText());
    }
}
