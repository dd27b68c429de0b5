/*
 * Converts traffic-recording data between web requests, stored task entities, fetch objects and
 * response objects. Tenant code, environment code, tenant id and current user are not taken from
 * the request but from WebPluginUtils. Time strings are parsed and dates rendered through one
 * thread-local formatter with the pattern "yyyy-MM-dd HH:mm:ss", so request times must use that
 * exact layout. Task creation and record queries go from request to entity or fetch object, and
 * stored entities and fetched records go the other way into responses.
 */
package io.miroren.takin.web.plugin.traffic.recorder.convert;

import io.miroren.takin.web.ext.entity.UserExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderDO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderFetchDO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordTaskEntity;
import io.miroren.takin.web.plugin.traffic.recorder.enums.CodeTypeEnum;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCheckTaskStatusRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderTaskConfigRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.TrafficRecordTaskResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.TrafficRecorderResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName TrafficRecordTaskConvert
 * @description 录制算法接口 请求对象转换
 */
public class TrafficRecordTaskConvert {
    private static final Logger log = LoggerFactory.getLogger(TrafficRecordTaskConvert.class);

    private TrafficRecordTaskConvert() {

    }

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each thread gets its own
     * instance. Every parse and format call in this class shares this pattern.
     */
    private static ThreadLocal<DateFormat> threadLocal = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    /**
     * Text that does not match the pattern throws ParseException, and the converters below let
     * that exception propagate to their callers.
     */
    public static Date parse(String dateStr) throws ParseException {
        return threadLocal.get().parse(dateStr);
    }

    public static String format(Date date) {
        return threadLocal.get().format(date);
    }

    /**
     * Builds a new task from the config request plus tenant, environment and user context from
     * WebPluginUtils. Clear script, task config and status are fixed values here and are not read
     * from the request. Begin and end times are parsed with the shared pattern.
     */
    public static TrafficRecordTaskEntity requestToTrafficRecordTask(TrafficRecorderTaskConfigRequest request) throws ParseException {
        TrafficRecordTaskEntity trafficRecordTaskEntity = new TrafficRecordTaskEntity();
        //租户标识
        trafficRecordTaskEntity.setTenantCode(WebPluginUtils.traceTenantCode());
        //应用名称
        trafficRecordTaskEntity.setAppName(request.getAppName());
        //服务名称
        trafficRecordTaskEntity.setServiceName(request.getServiceName());
        //服务类型
        trafficRecordTaskEntity.setServiceType(request.getServiceType());

        //流量记录脚本
        trafficRecordTaskEntity.setClearScript("grovvy");
        //业务参数设置
        trafficRecordTaskEntity.setTaskConfig("{}");
        //开始时间
        trafficRecordTaskEntity.setRecordBeginTime(parse(request.getRecordBeginTime()));
        //结束时间
        trafficRecordTaskEntity.setRecordEndTime(parse(request.getRecordEndTime()));

        //任务状态
        trafficRecordTaskEntity.setStatus(1);

        //环境标识
        trafficRecordTaskEntity.setEnvCode(WebPluginUtils.traceEnvCode());
        //租户ID
        trafficRecordTaskEntity.setTenantId(WebPluginUtils.traceTenantId());

        //创建者
        UserExt userExt = WebPluginUtils.traceUser();
        // Without a current user the partly filled entity is dropped and null is returned, so
        // callers must check for null before saving.
        if (userExt == null) {
            log.error("获取用户失败调用方法:requestToTrafficRecordTask,入参:{}", request);
            return null;
        }
        // The user id is stored as text in both the creator and the modifier fields, so a new task
        // starts out created and last modified by the same user.
        trafficRecordTaskEntity.setCreator(String.valueOf(userExt.getId()));
        //创建者名称
        trafficRecordTaskEntity.setCreatorName(userExt.getName());
        //修改者
        trafficRecordTaskEntity.setModifier(String.valueOf(userExt.getId()));
        //修改者名称
        trafficRecordTaskEntity.setModifierName(userExt.getName());
        trafficRecordTaskEntity.setGmtCreate(LocalDateTime.now());
        trafficRecordTaskEntity.setGmtModify(LocalDateTime.now());
        return trafficRecordTaskEntity;
    }


    /**
     * A plain field-by-field copy with no conversion: the entity id becomes taskId, and any null
     * field stays null in the response.
     */
    public static TrafficRecordTaskResponse entityToResponse(TrafficRecordTaskEntity trafficRecordTaskEntity) {
        TrafficRecordTaskResponse trafficRecordTaskResponse = new TrafficRecordTaskResponse();
        //主键
        trafficRecordTaskResponse.setTaskId(trafficRecordTaskEntity.getId());
        //应用名称
        trafficRecordTaskResponse.setAppName(trafficRecordTaskEntity.getAppName());
        //服务名称
        trafficRecordTaskResponse.setServiceName(trafficRecordTaskEntity.getServiceName());
        //服务类型
        trafficRecordTaskResponse.setServiceType(trafficRecordTaskEntity.getServiceType());
        //请求地址
        trafficRecordTaskResponse.setRequestAddress(trafficRecordTaskEntity.getRequestAddress());
        //流量记录算法脚本
        trafficRecordTaskResponse.setClearScript(trafficRecordTaskEntity.getClearScript());
        //业务参数配置
        trafficRecordTaskResponse.setTaskConfig(trafficRecordTaskEntity.getTaskConfig());
        //机房信息
        trafficRecordTaskResponse.setMachineRoom(trafficRecordTaskEntity.getMachineRoom());
        //流量记录开始时间
        trafficRecordTaskResponse.setRecordBeginTime(trafficRecordTaskEntity.getRecordBeginTime());
        //流量记录结束时间
        trafficRecordTaskResponse.setRecordEndTime(trafficRecordTaskEntity.getRecordEndTime());
        //已处理流量
        trafficRecordTaskResponse.setProcessRows(trafficRecordTaskEntity.getProcessRows());
        //处理耗时
        trafficRecordTaskResponse.setProcessTime(trafficRecordTaskEntity.getProcessTime());
        //任务状态
        trafficRecordTaskResponse.setStatus(trafficRecordTaskEntity.getStatus());
        //租户标识
        trafficRecordTaskResponse.setTenantCode(trafficRecordTaskEntity.getTenantCode());
        //创建者
        trafficRecordTaskResponse.setCreator(trafficRecordTaskEntity.getCreator());
        //创建者名称
        trafficRecordTaskResponse.setCreatorName(trafficRecordTaskEntity.getCreatorName());
        //修改者
        trafficRecordTaskResponse.setModifier(trafficRecordTaskEntity.getModifier());
        //修改者名称
        trafficRecordTaskResponse.setModifierName(trafficRecordTaskEntity.getModifierName());
        //创建时间
        trafficRecordTaskResponse.setGmtCreate(trafficRecordTaskEntity.getGmtCreate());
        //更新时间
        trafficRecordTaskResponse.setGmtModify(trafficRecordTaskEntity.getGmtModify());
        return trafficRecordTaskResponse;
    }

    /**
     * Builds a lookup-only entity that carries just the current tenant code and the task id,
     * leaving all other fields unset.
     */
    public static TrafficRecordTaskEntity requestToTrafficRecordCheckTaskStatus(TrafficRecorderCheckTaskStatusRequest request) {
        TrafficRecordTaskEntity trafficRecordTaskEntity = new TrafficRecordTaskEntity();
        //租户标识
        trafficRecordTaskEntity.setTenantCode(WebPluginUtils.traceTenantCode());
        trafficRecordTaskEntity.setId(request.getTaskId());
        return trafficRecordTaskEntity;
    }


    /**
     * Turns a query request into a fetch object. Both time strings go through the shared pattern,
     * so a malformed one throws ParseException.
     */
    public static RecorderFetchDO requestToRecorderFetchDO(TrafficRecorderQueryRequest request) throws ParseException {
        RecorderFetchDO recorderFetchDO = new RecorderFetchDO();
        recorderFetchDO.setAppName(request.getAppName());
        recorderFetchDO.setServiceName(request.getServiceName());
        // The service type is stored on the fetch object as text through String.valueOf.
        recorderFetchDO.setServiceType(String.valueOf(request.getServiceType()));
        recorderFetchDO.setKind(request.getKind());
        recorderFetchDO.setTenantCode(WebPluginUtils.traceTenantCode());
        recorderFetchDO.setRecordBeginTime(parse(request.getRecordBeginTime()));
        recorderFetchDO.setRecordEndTime(parse(request.getRecordEndTime()));
        //未指定状态码时按不限处理
        if(request.getCode() == null) {
            // This writes the default back into the caller's request object, so code that reads
            // the request afterwards sees the default label as well.
            request.setCode(CodeTypeEnum.ANY.getLabel());
        }
        // The label, defaulted or given, is mapped to the stored code through
        // CodeTypeEnum.getCodeByLabel.
        recorderFetchDO.setCode(CodeTypeEnum.getCodeByLabel(request.getCode()));
        // Pages count from zero here: with pageSize 20, currentPage 0 gives offset 0 and
        // currentPage 3 gives offset 60. The limit is always the page size.
        recorderFetchDO.setOffset(request.getCurrentPage() * request.getPageSize());
        recorderFetchDO.setLimit(request.getPageSize());
        return recorderFetchDO;
    }


    /**
     * Produces one response per record in the same order, and an empty list gives an empty list.
     */
    public static List<TrafficRecorderResponse> recorderFetchToResponses(List<RecorderDO> recorderDOS) {
        List<TrafficRecorderResponse> trafficRecorderResponseList = new ArrayList<>();
        recorderDOS.forEach(recorderDO -> trafficRecorderResponseList.add(recorderFetchToResponse(recorderDO)));
        return trafficRecorderResponseList;
    }

    public static TrafficRecorderResponse recorderFetchToResponse(RecorderDO recorderDO) {
        TrafficRecorderResponse trafficRecorderResponse = new TrafficRecorderResponse();
        // The record's service name is what the response exposes as requestUrl.
        trafficRecorderResponse.setRequestUrl(recorderDO.getServiceName());
        trafficRecorderResponse.setAppName(recorderDO.getAppName());

        trafficRecorderResponse.setRequestMethod(recorderDO.getRequestMethod());

        trafficRecorderResponse.setRequestBody(recorderDO.getRequestBody());

        trafficRecorderResponse.setResponseBody(recorderDO.getResponseBody());
        // The request time is rendered back to text with the shared pattern, the reverse of parse.
        trafficRecorderResponse.setRequestTime(format(recorderDO.getRequestTime()));

        trafficRecorderResponse.setCode(recorderDO.getCode());
        trafficRecorderResponse.setTraceId(recorderDO.getTraceId());
        return trafficRecorderResponse;
    }
}
