/*
 * Reads recorded traffic from ClickHouse through named-parameter SQL. One pair of methods builds
 * select and count statements from configured column and clause fragments, adds an optional
 * status-class filter, and binds the values built by params. The other pair queries the HTTP
 * message table for a given app, URL suffix, method, time window and date, paging by page number.
 * Each query wraps the injected ClickHouse template in a new NamedParameterJdbcTemplate, and count
 * results come from the column aliased c.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dao.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;

import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderExtResponse;
import io.miroren.takin.web.plugin.traffic.recorder.config.TrafficRecorderClickhouseJdbcTemplate;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecorderDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderDO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderFetchDO;
import io.miroren.takin.web.plugin.traffic.recorder.enums.CodeTypeEnum;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCsvCreateQueryRequest;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 录制流量操作层实现类
 */
@Component
public class TrafficRecorderDAOImpl implements TrafficRecorderDAO {

    private static final Logger log = LoggerFactory.getLogger(TrafficRecorderDAOImpl.class);

    /**
     * Clause fragment placed after the selected columns. Status filters and the limit are appended
     * directly after it with and/limit, so it must end inside a where clause; it may use the names
     * that params supplies.
     */
    @Value("${traffic.recorder.trace.fetch.sqlPart}")
    private String sqlPart;

    /**
     * Column list that must yield the aliases read in the row mapper below, such as traceId,
     * resultCode and startTime.
     */
    @Value("${traffic.recorder.trace.fetch.sqlColumns}")
    private String sqlColumns;

    /**
     * Comma-separated numbers that params turns into an rpcTypes list; a blank value leaves that
     * name unbound.
     */
    @Value("${traffic.recorder.trace.rpcTypes}")
    private String rpcTypes;

    @Resource
    private TrafficRecorderClickhouseJdbcTemplate trafficRecorderClickhouseJdbcTemplate;

    @Override
    public List<RecorderDO> queryTrafficRecorders(final RecorderFetchDO recorderFetchDO) {
        StringBuilder sql = new StringBuilder();
        sql.append("select ").append(sqlColumns).append(' ').append(sqlPart);
        // Null or the ANY code skips the filter. Otherwise the code is reduced to its hundreds
        // class, so 404 gives intDiv(statusCode, 100) = 4 and matches every 4xx status.
        if (recorderFetchDO.getCode() != null &&
                !Objects.equals(recorderFetchDO.getCode(), CodeTypeEnum.ANY.getCode())) {
            String condition = String.format(" and (intDiv(statusCode, 100) = %d)", recorderFetchDO.getCode() / 100);
            sql.append(condition);
        }
        // Offset comes first, then count, taken from the fetch object's offset and limit; offset
        // 40 and limit 20 return rows 41 to 60.
        sql.append(" limit :offsetCount,:limitCount");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate =
                new NamedParameterJdbcTemplate(trafficRecorderClickhouseJdbcTemplate);
        // The same map feeds both the log line and the query, so the logged values are the ones
        // actually bound.
        Map<String, Object> fetchParams = params(recorderFetchDO);
        log.info("查询录制流量数据,sql:{},params:{}", sql.toString(), fetchParams);
        return namedParameterJdbcTemplate.query(sql.toString(), fetchParams, new RowMapper<RecorderDO>() {
            @Override
            public RecorderDO mapRow(ResultSet resultSet, int i) throws SQLException {
                RecorderDO recorderDO = new RecorderDO();
                recorderDO.setTraceId(resultSet.getString("traceId"));
                recorderDO.setAppName(resultSet.getString("appName"));
                recorderDO.setServiceName(resultSet.getString("serviceName"));
                recorderDO.setRequestMethod(resultSet.getString("methodName"));
                recorderDO.setCode(resultSet.getString("resultCode"));
                // startTime holds epoch milliseconds.
                recorderDO.setRequestTime(new Date(resultSet.getLong("startTime")));
                String requestHeader = resultSet.getString("requestHeader");
                String requestBody = resultSet.getString("requestBody");
                String responseHeader = resultSet.getString("responseHeader");
                String responseBody = resultSet.getString("responseBody");
                // Blank headers become null rather than an empty object; non-blank headers are
                // parsed as JSON objects, while bodies stay raw strings.
                recorderDO.setRequestHeader(StringUtils.isNotBlank(requestHeader) ?
                        JSON.parseObject(requestHeader) : null);
                recorderDO.setRequestBody(requestBody);
                recorderDO.setResponseHeader(StringUtils.isNotBlank(responseHeader) ?
                        JSON.parseObject(responseHeader) : null);
                recorderDO.setResponseBody(responseBody);
                return recorderDO;
            }
        });
    }

    @Override
    public Long countTrafficRecorders(final RecorderFetchDO recorderFetchDO) {
        StringBuilder sql = new StringBuilder();
        // Uses the same clause and status filter as the select, without columns or limit, so the
        // count matches the unpaged result of queryTrafficRecorders.
        sql.append("select count(*) c ").append(sqlPart);
        if (recorderFetchDO.getCode() != null &&
                !Objects.equals(recorderFetchDO.getCode(), CodeTypeEnum.ANY.getCode())) {
            String condition = String.format(" and (intDiv(statusCode, 100) = %d)", recorderFetchDO.getCode() / 100);
            sql.append(condition);
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate =
                new NamedParameterJdbcTemplate(trafficRecorderClickhouseJdbcTemplate);
        // queryForMap expects exactly one result row.
        Map<String, Object> countMap = namedParameterJdbcTemplate.queryForMap(sql.toString(), params(recorderFetchDO));
        // A result without the c column gives null, and a value that is not a number becomes 0
        // through NumberUtils.
        if (countMap.isEmpty() || !countMap.containsKey("c")) {
            return null;
        }
        return NumberUtils.toLong(String.valueOf(countMap.get("c")));

    }


    @Override
    public List<TrafficRecorderExtResponse> getTrafficRecorder(final TrafficRecorderCsvCreateQueryRequest request) {
        StringBuilder sql = new StringBuilder();
        sql.append("select\n" +
                "        transactionId traceId,\n" +
                "        applicationId appName,\n" +
                "        requestUrl serviceName,\n" +
                "        requestMethod methodName,\n" +
                "        requestHeader,\n" +
                "        requestBody,\n" +
                "        collectorAcceptTime startTime\n" +
                "from\n" +
                "        d_ccm_http_msg\n" +
                "where");
        // values are bound as string parameters, matching the quoted literals they replace
        Map<String, Object> queryParams = Maps.newHashMap();
        // Every value goes through String.valueOf, so a null field binds the text null instead of
        // SQL NULL.
        sql.append(" applicationId = :appName");
        queryParams.put("appName", String.valueOf(request.getAppName()));
        sql.append(" and requestUrl like :serviceName");
        // Only a leading wildcard is added, so the service name matches as a URL suffix:
        // /order/create matches /api/order/create.
        queryParams.put("serviceName", "%" + request.getServiceName());
        sql.append(" and requestMethod = :methodName");
        queryParams.put("methodName", String.valueOf(request.getMethodName()));
        // The window excludes its start and includes its end, so windows that share a boundary do
        // not return the same message twice.
        sql.append(" and collectorAcceptTime > :startTime");
        queryParams.put("startTime", String.valueOf(request.getStartTime()));
        sql.append(" and collectorAcceptTime <= :endTime");
        queryParams.put("endTime", String.valueOf(request.getEndTime()));
        sql.append(" and date = :date");
        queryParams.put("date", String.valueOf(request.getDate()));
        // Ordering by accept time keeps the pages in a fixed sequence.
        sql.append(" order by collectorAcceptTime ");
        // current counts from 0: pageSize 20 and current 2 give limit 40,20, the third page of 20
        // rows.
        sql.append(" limit ").append(request.getPageSize() * request.getCurrent()).append(",").append(request.getPageSize());
        NamedParameterJdbcTemplate namedParameterJdbcTemplate =
                new NamedParameterJdbcTemplate(trafficRecorderClickhouseJdbcTemplate);
        log.info("查询模板流量,sql:{}", sql.toString());
        return namedParameterJdbcTemplate.query(sql.toString(), queryParams, new RowMapper<TrafficRecorderExtResponse>() {
            @Override
            public TrafficRecorderExtResponse mapRow(ResultSet resultSet, int i) throws SQLException {
                TrafficRecorderExtResponse response = new TrafficRecorderExtResponse();
                response.setTraceId(resultSet.getString("traceId"));
                response.setAppName(resultSet.getString("appName"));
                response.setServiceName(resultSet.getString("serviceName"));
                response.setMethodName(resultSet.getString("methodName"));
                response.setRequestHeader(resultSet.getString("requestHeader"));
                response.setRequestBody(resultSet.getString("requestBody"));
                response.setStartTime(resultSet.getLong("startTime"));
                return response;
            }
        });
    }

    @Override
    public Long getTrafficRecorderCount(TrafficRecorderCsvCreateQueryRequest request) {
        StringBuilder sql = new StringBuilder();
        // Applies the same filters as getTrafficRecorder with no ordering or limit, so it counts
        // every matching message.
        sql.append("select count(*) c from d_ccm_http_msg where");
        Map<String, Object> queryParams = Maps.newHashMap();
        sql.append(" applicationId = :appName");
        queryParams.put("appName", String.valueOf(request.getAppName()));
        sql.append(" and requestUrl like :serviceName");
        queryParams.put("serviceName", "%" + request.getServiceName());
        sql.append(" and requestMethod = :methodName");
        queryParams.put("methodName", String.valueOf(request.getMethodName()));
        sql.append(" and collectorAcceptTime > :startTime");
        queryParams.put("startTime", String.valueOf(request.getStartTime()));
        sql.append(" and collectorAcceptTime <= :endTime");
        queryParams.put("endTime", String.valueOf(request.getEndTime()));
        sql.append(" and date = :date");
        queryParams.put("date", String.valueOf(request.getDate()));
        log.info("查询模板流量数量,sql:{}", sql);
        NamedParameterJdbcTemplate namedParameterJdbcTemplate =
                new NamedParameterJdbcTemplate(trafficRecorderClickhouseJdbcTemplate);
        Map<String, Object> countMap = namedParameterJdbcTemplate.queryForMap(sql.toString(), queryParams);
        // Missing c gives null; a non-numeric value becomes 0.
        if (countMap.isEmpty() || !countMap.containsKey("c")) {
            return null;
        }
        return NumberUtils.toLong(String.valueOf(countMap.get("c")));
    }

    private Map<String, Object> params(final RecorderFetchDO recorderFetchDO) {
        // Keys must match the :name placeholders in sqlPart and the limit clause; the named
        // template ignores keys the statement does not use.
        Map<String, Object> args = new HashMap<>();
        args.put("appName", recorderFetchDO.getAppName());
        if (StringUtils.isNotBlank(rpcTypes)) {
            String[] rpcTypeStrs = StringUtils.split(rpcTypes, ",");
            if (rpcTypeStrs != null && rpcTypeStrs.length > 0) {
                // Each entry is parsed with NumberUtils.toInt, so "1,2,x" binds [1, 2, 0]; the
                // list expands into the SQL as a comma-separated value list.
                args.put("rpcTypes", Arrays.stream(rpcTypeStrs).map(NumberUtils::toInt).collect(Collectors.toList()));
            }
        }
        // systemCode is left unbound when blank.
        if (StringUtils.isNotBlank(recorderFetchDO.getSystemCode())) {
            args.put("systemCode", recorderFetchDO.getSystemCode());
        }
        args.put("serviceName", recorderFetchDO.getServiceName());
        // Both record times must be non-null and are bound as epoch milliseconds.
        args.put("recordBeginTime", recorderFetchDO.getRecordBeginTime().getTime());
        args.put("recordEndTime", recorderFetchDO.getRecordEndTime().getTime());
        args.put("offsetCount", recorderFetchDO.getOffset());
        args.put("limitCount", recorderFetchDO.getLimit());
        return args;
    }

    /**
     * sqlPart and sqlColumns are read on every call, so values set here apply to the next query.
     */
    public void setSqlPart(String sqlPart) {
        this.sqlPart = sqlPart;
    }

    public void setSqlColumns(String sqlColumns) {
        this.sqlColumns = sqlColumns;
    }

    /**
     * The template set here is wrapped anew on each query.
     */
    public void setClickhouseJdbcTemplate(final TrafficRecorderClickhouseJdbcTemplate clickhouseJdbcTemplate) {
        this.trafficRecorderClickhouseJdbcTemplate = clickhouseJdbcTemplate;
    }
}
