/*
 * Contract for a traffic recorder backend: paging recorded traffic, creating recording tasks and
 * checking their status, and exporting cleaned records as CSV data. It also covers paging
 * applications and their entry services, plus template and extension queries used by task creation
 * forms. getType returns a key naming the implementation; the implementation shown returns its own
 * bean name.
 */
package io.miroren.takin.web.plugin.traffic.recorder.service;

import io.miroren.takin.common.beans.page.PagingList;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderExtResponse;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderQueryExt;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.ServiceListQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderAppQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCheckTaskStatusRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderExportCsvRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderTaskConfigRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.ApplicationResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.ServiceResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.TrafficRecordTaskResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.TrafficRecorderResponse;

import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.tuple.Pair;

public interface TrafficRecorderService {

    /**
     * Pages recorded traffic matching the request; ParseException is declared for converting
     * request fields into a query filter.
     */
    PagingList<TrafficRecorderResponse> queryTrafficRecorder(TrafficRecorderQueryRequest request) throws ParseException;

    /**
     * Creates and persists a recording task and returns its view; any checked exception may
     * propagate, so callers must handle broad failures.
     */
    TrafficRecordTaskResponse createTask(TrafficRecorderTaskConfigRequest request) throws Exception;

    /**
     * Returns a task status view; the implementation shown returns null when an id is given but no
     * stored task matches it.
     */
    TrafficRecordTaskResponse checkTaskStatus(TrafficRecorderCheckTaskStatusRequest request);

    /**
     * 导出流量明细。
     *
     * @param request 导出csv请求参数
     * @return 表头+报文记录
     */
    Pair<List<String>, List<List<Object>>> getCsvData(TrafficRecorderExportCsvRequest request);

    /**
     * Pages the applications that can be chosen for recording, returning rows together with a
     * total count.
     */
    PagingList<ApplicationResponse> pageApplication(TrafficRecorderAppQueryRequest request);

    /**
     * 分页查询应用下的入口信息
     * @param serviceListQueryRequest
     * @param httpServletRequest
     * @return 入口信息
     * @throws Exception
     */
    PagingList<ServiceResponse> pageServices(ServiceListQueryRequest serviceListQueryRequest, HttpServletRequest httpServletRequest) throws Exception;

    /**
     * Returns the key that identifies this implementation, such as the bean name
     * "takinTrafficRecorderService" in the implementation shown.
     */
    String getType();

    /**
     * 任务创建表单模板默认配置
     * @param queryExt
     * @return 模板配置数据
     */
    List<TrafficRecorderExtResponse> getTemplate(TrafficRecorderQueryExt queryExt);

    /**
     * 清洗数据分页查询总数
     * @param queryExt
     * @return countRecords
     */
    Long getTemplateCount(TrafficRecorderQueryExt queryExt);

    /**
     * Queries recorded traffic in the extension entity format; the implementation shown always
     * returns an empty list.
     */
    List<TrafficRecorderExtResponse> getTrafficRecorder(TrafficRecorderQueryExt queryExt);
}
