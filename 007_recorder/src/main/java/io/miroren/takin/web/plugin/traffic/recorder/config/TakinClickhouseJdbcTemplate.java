/*
 * Builds a JdbcTemplate bound to a load-balanced ClickHouse data source that is configured from
 * the takin.clickhouse url, user name and password properties. Spring injects the three fields
 * first and then calls afterPropertiesSet. That method assembles the connection properties,
 * creates the data source, attaches it, and only then runs the parent's own checks. The bean is
 * not lazy, so it is built when the context starts and a bad setting fails startup.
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
public class TakinClickhouseJdbcTemplate extends JdbcTemplate implements InitializingBean {

    @Value("${takin.clickhouse.url}")
    private String clickhouseUrl;

    @Value("${takin.clickhouse.userName}")
    private String clickhouseUserName;

    @Value("${takin.clickhouse.password}")
    private String clickhousePassword;

    @Override
    public void afterPropertiesSet() {
        // These checks reject only null values; an empty string passes here and is then skipped by
        // the blank checks below.
        Objects.requireNonNull(clickhouseUrl);
        Objects.requireNonNull(clickhouseUserName);
        Objects.requireNonNull(clickhousePassword);

        ClickHouseProperties clickHouseProperties = new ClickHouseProperties();
        // When the user name or password is blank, it is left unset on the properties object
        // rather than sent as an empty credential.
        if (StringUtils.isNotBlank(clickhouseUserName)) {
            clickHouseProperties.setUser(clickhouseUserName);
        }
        if (StringUtils.isNotBlank(clickhousePassword)) {
            clickHouseProperties.setPassword(clickhousePassword);
        }

        clickHouseProperties.setSocketTimeout(600000);
        clickHouseProperties.setConnectionTimeout(600000);
        clickHouseProperties.setSessionTimeout(600000L);
        clickHouseProperties.setMaxExecutionTime(600000);

        BalancedClickhouseDataSource clickHouseDataSource = new BalancedClickhouseDataSource(clickhouseUrl,
                clickHouseProperties);
        // The balanced source checks the hosts listed in the URL every 100 ms and sends
        // connections only to hosts that answer.
        clickHouseDataSource.scheduleActualization(100, TimeUnit.MILLISECONDS);

        this.setDataSource(clickHouseDataSource);
        // The parent check throws when no DataSource is set, so it must run after setDataSource.
        super.afterPropertiesSet();
    }
}
