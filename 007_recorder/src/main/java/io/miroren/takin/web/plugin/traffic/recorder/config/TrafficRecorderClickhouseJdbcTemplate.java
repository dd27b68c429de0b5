/*
 * Builds a second JdbcTemplate, separate from the takin one, on its own load-balanced ClickHouse
 * data source read from the traffic.recorder.clickhouse url, user name and password properties.
 * After Spring injects those fields, afterPropertiesSet builds the driver properties, creates the
 * data source, attaches it, and then lets the parent validate it. Because the bean is not lazy, it
 * is created and checked at context startup.
 */
package io.miroren.takin.web.plugin.traffic.recorder.config;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.yandex.clickhouse.BalancedClickhouseDataSource;
import ru.yandex.clickhouse.settings.ClickHouseProperties;

@Component
@Lazy(false)
public class TrafficRecorderClickhouseJdbcTemplate extends JdbcTemplate implements InitializingBean {

    @Value("${traffic.recorder.clickhouse.url}")
    private String clickhouseUrl;

    @Value("${traffic.recorder.clickhouse.userName}")
    private String clickhouseUserName;

    @Value("${traffic.recorder.clickhouse.password}")
    private String clickhousePassword;

    @Override
    public void afterPropertiesSet() {
        // Only null is rejected here; empty values pass and are filtered by the isNotBlank checks
        // that follow.
        Objects.requireNonNull(clickhouseUrl);
        Objects.requireNonNull(clickhouseUserName);
        Objects.requireNonNull(clickhousePassword);

        ClickHouseProperties clickHouseProperties = new ClickHouseProperties();
        // Blank credentials are omitted, so the connection is made without setting that user or
        // password.
        if (StringUtils.isNotBlank(clickhouseUserName)) {
            clickHouseProperties.setUser(clickhouseUserName);
        }
        if (StringUtils.isNotBlank(clickhousePassword)) {
            clickHouseProperties.setPassword(clickhousePassword);
        }

        // The socket, connection, session and execution limits all use the same value of 600000.
        clickHouseProperties.setSocketTimeout(600000);
        clickHouseProperties.setConnectionTimeout(600000);
        clickHouseProperties.setSessionTimeout(600000L);
        clickHouseProperties.setMaxExecutionTime(600000);

        BalancedClickhouseDataSource clickHouseDataSource = new BalancedClickhouseDataSource(clickhouseUrl,
                clickHouseProperties);
        // Host availability is re-checked every 100 ms, and only reachable hosts from the URL list
        // receive connections.
        clickHouseDataSource.scheduleActualization(100, TimeUnit.MILLISECONDS);

        this.setDataSource(clickHouseDataSource);
        // JdbcAccessor's check fails if no DataSource has been assigned, which is why
        // setDataSource comes first.
        super.afterPropertiesSet();
    }
}
