// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.host;

import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.executor.XxlJobExecutor;
import com.xxl.job.core.handler.IJobHandler;

import io.miroren.amdb.common.dto.link.entrance.ServiceInfoDTO;
import io.miroren.amdb.common.request.link.ServiceQueryParam;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.web.amdb.bean.common.AmdbResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

import ru.yandex.clickhouse.ClickHouseDataSource;

/**
 * Stand-ins for the servers around the platform: the job admin's trigger, the gateway that keeps
 * the tenants' public keys (in Redis, under gateway:tenant-key:{tenant_code}:{env}), and AMDB's
 * entrance services (the services of an app in ClickHouse's trace table).
 */
@RestController
public class ServerStandInController {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Value("${gateway.api-key}")
    private String gatewayApiKey;

    private final JdbcTemplate clickhouse;

    public ServerStandInController(@Value("${host.clickhouse.url}") String clickhouseUrl) {
        this.clickhouse = new JdbcTemplate(new ClickHouseDataSource(clickhouseUrl));
    }

    /**
     * Runs a job handler by name, as the job admin would.
     */
    @PostMapping("/api/job/trigger/{handler}")
    public ResponseResult<Object> trigger(@PathVariable("handler") String handler) throws Exception {
        IJobHandler jobHandler = XxlJobExecutor.loadJobHandler(handler);
        Assert.notNull(jobHandler, "no job handler " + handler);
        // Runs the handler on this request thread and answers only after it ends, unlike XXL-JOB,
        // where the admin's trigger goes to the executor, which queues it on a job thread and
        // answers before the job finishes, so callers here can check the job's results right after
        // the call.
        jobHandler.execute();
        return ResponseResult.success();
    }

    @PutMapping("/apisix/admin/tenant-key")
    public ResponseEntity<String> putTenantKey(@RequestHeader(value = "X-API-KEY", required = false) String apiKey,
        @RequestBody JSONObject key) {
        if (!gatewayApiKey.equals(apiKey)) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body("wrong X-API-KEY");
        }
        stringRedisTemplate.opsForValue().set("gateway:tenant-key:" + key.getString("tenant_code") + ":"
            + key.getString("env"), key.getString("tenant_public_key"));
        return ResponseEntity.ok("ok");
    }

    @GetMapping("/amdb/link/getServiceList")
    public AmdbResult<List<ServiceInfoDTO>> getServiceList(ServiceQueryParam param) {
        AmdbResult<List<ServiceInfoDTO>> result = new AmdbResult<>();
        result.setData(clickhouse.query("select distinct serviceName from t_trace where appName = ? "
            + "order by serviceName limit ?, ?", (rs, i) -> {
                ServiceInfoDTO service = new ServiceInfoDTO();
                service.setServiceName(rs.getString("serviceName"));
                return service;
            }, param.getAppName(), param.getCurrentPage() * param.getPageSize(), param.getPageSize()));
        result.setTotal(clickhouse.queryForObject("select uniqExact(serviceName) from t_trace where appName = ?",
            Long.class, param.getAppName()));
        result.setSuccess(true);
        return result;
    }
}
