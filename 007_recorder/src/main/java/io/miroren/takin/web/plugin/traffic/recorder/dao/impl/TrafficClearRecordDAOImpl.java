/*
 * Writes cleaned traffic records to ClickHouse in one batch and reads their cleaned request bodies
 * back as a table for CSV export. On read, each body is parsed as a JSON object and its keys are
 * merged into one ordered header set. Every row is then laid out against that header.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dao.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import io.miroren.takin.web.plugin.traffic.recorder.config.TakinClickhouseJdbcTemplate;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficClearRecordDAO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordEntity;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderExportCsvRequest;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class TrafficClearRecordDAOImpl implements TrafficClearRecordDAO {

    @Resource
    private TakinClickhouseJdbcTemplate takinClickhouseJdbcTemplate;

    @Override
    public void saveClearRecords(List<TrafficRecordEntity> entityList) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO t_traffic_record (task_id,app_name,service_name,service_type,kind,clean_request_body,record_time,gmt_create) VALUES(?,?,?,?,?,?,?,?)");
        List<Object[]> batchObjects = Lists.newArrayList();
        for (TrafficRecordEntity trafficRecordEntity : entityList) {
            // Values follow the column order of the insert statement; changing one without the
            // other shifts data into the wrong columns.
            Object[] obj = new Object[]{trafficRecordEntity.getTaskId(), trafficRecordEntity.getAppName(), trafficRecordEntity.getServiceName(), trafficRecordEntity.getServiceType(),
                    trafficRecordEntity.getKind(), trafficRecordEntity.getCleanRequestBody(),
                    trafficRecordEntity.getRecordTime(), trafficRecordEntity.getGmtCreate()};
            batchObjects.add(obj);
        }
        // Sends every entity in one batch call over the shared statement.
        takinClickhouseJdbcTemplate.batchUpdate(sql.toString(), batchObjects);
    }

    @Override
    public Pair<List<String>, List<List<Object>>> queryClearRecords(TrafficRecorderExportCsvRequest request) {
        StringBuilder sql = new StringBuilder();
        sql.append("select clean_request_body from t_traffic_record_all where 1=1 ");
        Object[] params;
        // A positive task id alone selects the rows. Otherwise app, service, service type and kind
        // must all match, so a null task id or 0 falls back to that filter.
        if (null != request.getTaskId() && request.getTaskId() > 0) {
            sql.append(" and task_id = ?");
            params = new Object[]{request.getTaskId()};
        } else {
            sql.append(" and app_name = ? and service_name = ? and service_type = ? and kind = ?");
            params = new Object[]{request.getAppName(), request.getServiceName(), request.getServiceType(), request.getKind()};
        }

        // Size 100 gives limit 100 and size -1 gives no limit; null, 0 or any other negative value
        // caps the result at 50000 rows.
        if (request.getSize() != null && request.getSize() > 0) {
            sql.append(" limit ").append(request.getSize());
        } else if (request.getSize() == null || request.getSize() != -1) {
            sql.append(" limit 50000");
        }
        LinkedHashSet<String> headers = new LinkedHashSet<>();
        List<JSONObject> rows = Lists.newArrayList();
        // The mapper fills headers and rows as a side effect, and the strings it returns are
        // thrown away.
        takinClickhouseJdbcTemplate.query(sql.toString(), params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet resultSet, int i) throws SQLException {
                String requestBody = resultSet.getString("clean_request_body");
                JSONObject jsonObject = JSON.parseObject(requestBody);
                // Headers keep first-seen order: bodies {a,b} then {b,c} give headers a, b, c.
                headers.addAll(jsonObject.keySet());
                rows.add(jsonObject);
                return "";
            }
        });
        // 每行的值按表头的列排列, 行中没有的列留空
        List<List<Object>> datas = Lists.newArrayList();
        for (JSONObject row : rows) {
            // Continuing that example, the rows become [a, b, null] and [null, b, c].
            datas.add(headers.stream().map(row::get).collect(Collectors.toList()));
        }
        return Pair.of(Lists.newArrayList(headers), datas);
    }
}
