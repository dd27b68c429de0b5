/*
 * A Spring service backing the traffic recorder: it pages recorded traffic and applications
 * through DAOs, creates recording tasks, reads task status and exports cleaned records for CSV. It
 * also pages an application's entry services from the AMDB service list endpoint. createTask looks
 * up a clearing script by tenant, app, service and department, falling back to a configured
 * default. It then saves the task and appends an id#tenantId#envCode key to a Redis list. Some
 * tenant, environment and department values come from WebPluginUtils and TakinWebRestContext
 * rather than from the request. The template and extension queries return empty or null results.
 */
package io.miroren.takin.web.plugin.traffic.recorder.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.google.common.collect.Lists;

import io.miroren.amdb.common.dto.link.entrance.ServiceInfoDTO;
import io.miroren.amdb.common.request.link.ServiceQueryParam;
import io.miroren.takin.common.beans.page.PagingList;
import io.miroren.takin.web.amdb.bean.common.AmdbResult;
import io.miroren.takin.web.amdb.util.AmdbHelper;
import io.miroren.takin.web.common.exception.TakinWebExceptionEnum;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderExtResponse;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderQueryExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.traffic.recorder.convert.ApplicationConvert;
import io.miroren.takin.web.plugin.traffic.recorder.convert.TrafficRecordTaskConvert;
import io.miroren.takin.web.plugin.traffic.recorder.dao.ApplicationMntDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficClearRecordDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecordScriptDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecordTaskDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecorderDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderDO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderFetchDO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.TrafficRecordScriptDO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.ApplicationEntity;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordScriptEntity;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordTaskEntity;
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
import io.miroren.takin.web.plugin.traffic.recorder.service.TrafficRecorderService;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.takin.properties.AmdbClientProperties;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("takinTrafficRecorderService")
public class TrafficRecorderServiceImpl implements TrafficRecorderService {

    private static final Logger log = LoggerFactory.getLogger(TrafficRecorderServiceImpl.class);

    /**
     * Path appended to the configured AMDB base URL when pageServices queries entry services.
     */
    public static final String APPLICATION_ENTRANCES_PATH = "/amdb/link/getServiceList";

    @Autowired
    private AmdbClientProperties properties;

    /**
     * Redis list that createTask appends one queue key to for each task it creates.
     */
    private static final String REDIS_KEY = "trafficRecord:taskIds";
    @Resource
    private TrafficRecordTaskDAO trafficRecordTaskDAO;

    @Resource
    private TrafficClearRecordDAO trafficClearRecordDAO;

    @Resource
    private TrafficRecorderDAO trafficRecorderDAO;

    @Resource
    private  StringRedisTemplate stringRedisTemplate;

    @Resource
    private  ApplicationMntDAO applicationMntDAO;

    @Resource
    private TrafficRecordScriptDAO trafficRecordScriptDAO;

    /**
     * Default clearing script, used when no script row matches a new task; the placeholder has no
     * default value, so the property must be configured for the bean to start.
     */
    @Value("${traffic.recorder.trace.clearScript}")
    private String clearScript;

    @Override
    public PagingList<TrafficRecorderResponse> queryTrafficRecorder(TrafficRecorderQueryRequest request) throws ParseException {
        // Converts the request into a DAO filter; the protected overload below accepts an already
        // built filter.
        RecorderFetchDO recorderFetchDO = TrafficRecordTaskConvert.requestToRecorderFetchDO(request);
        return queryTrafficRecorder(recorderFetchDO);
    }

    /**
     * Runs a count query and a page query with the same filter; the total and the rows can
     * disagree if records change between the two calls.
     */
    protected PagingList<TrafficRecorderResponse> queryTrafficRecorder(RecorderFetchDO recorderFetchDO) throws ParseException {
        Long count = trafficRecorderDAO.countTrafficRecorders(recorderFetchDO);
        List<RecorderDO> recorderDOS = trafficRecorderDAO.queryTrafficRecorders(recorderFetchDO);
        List<TrafficRecorderResponse> trafficRecorderResponseList = TrafficRecordTaskConvert.recorderFetchToResponses(recorderDOS);
        return PagingList.of(trafficRecorderResponseList, count);
    }


    /**
     * Runs in one transaction that rolls back on any Throwable, so if the Redis push throws, the
     * task insert is undone.
     */
    @Override
    @Transactional(rollbackFor = Throwable.class)
    public TrafficRecordTaskResponse createTask(TrafficRecorderTaskConfigRequest request) throws Exception {
        log.debug("接收创建任务request:{}", request);
        TrafficRecordTaskEntity trafficRecordTaskEntity = convert(request);
        // The script lookup keys on the task's tenant code, app name and service name, plus the
        // caller's lowest department taken from the request context.
        TrafficRecordScriptEntity trafficRecordScriptEntity = trafficRecordScriptDAO.getOne(convertToDO(trafficRecordTaskEntity));
        String defaultClearScript;
        // When no script matches, the configured default is used and the request is logged at
        // error level.
        if (trafficRecordScriptEntity== null) {
            defaultClearScript = clearScript;
            log.error("获取清洗脚本为空，请求参数:{}",request);
        }else {
            defaultClearScript = trafficRecordScriptEntity.getClearScript();
        }
        trafficRecordTaskEntity.setClearScript(defaultClearScript);
        // The returned entity supplies the id used in the queue key, the log line and the
        // response.
        trafficRecordTaskEntity = trafficRecordTaskDAO.addTrafficRecordTask(trafficRecordTaskEntity);
        // The push comes after the insert, so the key carries the new task id; it is appended at
        // the right end of the list.
        stringRedisTemplate.opsForList().rightPush(REDIS_KEY, getQueueKey(trafficRecordTaskEntity));
        log.info("创建任务taskId:{}", trafficRecordTaskEntity.getId());
        return TrafficRecordTaskConvert.entityToResponse(trafficRecordTaskEntity);
    }

    private TrafficRecordScriptDO convertToDO(TrafficRecordTaskEntity entity) {
        TrafficRecordScriptDO trafficRecordScriptDO = new TrafficRecordScriptDO();
        trafficRecordScriptDO.setTenantCode(entity.getTenantCode());
        trafficRecordScriptDO.setAppName(entity.getAppName());
        trafficRecordScriptDO.setServiceName(entity.getServiceName());
        trafficRecordScriptDO.setModuleId(TakinWebRestContext.getDeptLowest());
        return trafficRecordScriptDO;
    }

    /**
     * Protected so that a subclass can change how requests become task entities.
     */
    protected TrafficRecordTaskEntity convert(TrafficRecorderTaskConfigRequest request) throws ParseException {
        return TrafficRecordTaskConvert.requestToTrafficRecordTask(request);
    }

    /**
     * Builds id#tenantId#envCode; for example, task 12 in tenant 3 with env test gives
     * "12#3#test", and a null part appears as the text "null".
     */
    protected String getQueueKey( TrafficRecordTaskEntity trafficRecordTaskEntity) {
        return trafficRecordTaskEntity.getId() + "#"
                + trafficRecordTaskEntity.getTenantId() + "#"
                + trafficRecordTaskEntity.getEnvCode();
    }

    @Override
    public TrafficRecordTaskResponse checkTaskStatus(TrafficRecorderCheckTaskStatusRequest request) {
        // When the request carries an id, the stored task replaces the converted entity; without
        // an id, the converted entity itself is returned as the response.
        TrafficRecordTaskEntity trafficRecordTaskEntity = TrafficRecordTaskConvert.requestToTrafficRecordCheckTaskStatus(request);
        if (trafficRecordTaskEntity.getId()!= null) {
            trafficRecordTaskEntity = trafficRecordTaskDAO.getTaskById(trafficRecordTaskEntity.getId());
            // An unknown id yields null rather than an empty response.
            if (trafficRecordTaskEntity==null){
                return  null;
            }
        }
        return TrafficRecordTaskConvert.entityToResponse(trafficRecordTaskEntity);

    }

    @Override
    public Pair<List<String>, List<List<Object>>> getCsvData(TrafficRecorderExportCsvRequest request) {
        // The tenant code from the plugin context overwrites whatever the request carried before
        // the DAO query runs.
        String tenantCode=WebPluginUtils.traceTenantCode();
        request.setTenantCode(tenantCode);
        return trafficClearRecordDAO.queryClearRecords(request);
    }

    @Override
    public PagingList<ApplicationResponse> pageApplication(TrafficRecorderAppQueryRequest request) {
        // The page total from the DAO is passed through unchanged as the paging count.
        IPage<ApplicationEntity> entityPage = applicationMntDAO.pageApplication(request);
        List<ApplicationResponse> applicationResponseList = ApplicationConvert.entityToResponses(entityPage.getRecords());
        return PagingList.of(applicationResponseList,entityPage.getTotal());
    }

    @Override
    public PagingList<ServiceResponse> pageServices(ServiceListQueryRequest serviceListQueryRequest, HttpServletRequest httpServletRequest) throws Exception {
        List<ServiceResponse> serviceList = new ArrayList<>();
        ServiceQueryParam entranceQueryParam = new ServiceQueryParam();
        String applicationName = serviceListQueryRequest.getAppName();
        // The RPC type is always sent as an empty string, while the app and service name filters
        // are set only when not blank.
        entranceQueryParam.setRpcType("");
        if (StringUtils.isNotBlank(applicationName)) {
            entranceQueryParam.setAppName(applicationName);
        }
        // The tenant app key and env code come from the plugin context, not from the request.
        entranceQueryParam.setTenantAppKey(WebPluginUtils.traceTenantAppKey());
        entranceQueryParam.setEnvCode(WebPluginUtils.traceEnvCode());
        entranceQueryParam.setCurrentPage(serviceListQueryRequest.getCurrentPage());
        entranceQueryParam.setPageSize(serviceListQueryRequest.getPageSize());
        if (StringUtils.isNotBlank(serviceListQueryRequest.getServiceName())) {
            entranceQueryParam.setServiceName(serviceListQueryRequest.getServiceName());
        }
        String url = properties.getUrl().getAmdb() + APPLICATION_ENTRANCES_PATH;
        // Sends the query to the AMDB service list endpoint, passing the event name and exception
        // enum to the helper for failures.
        AmdbResult<List<ServiceInfoDTO>> amdbResponse = AmdbHelper.builder()
                .url(url)
                .param(entranceQueryParam)
                .eventName("查询入口信息")
                .exception(TakinWebExceptionEnum.APPLICATION_ENTRANCE_THIRD_PARTY_ERROR)
                .list(ServiceInfoDTO.class);

        // Only the service name comes from AMDB; the type, kind and app name are copied from the
        // request, and the creation time is the current time rather than a stored value.
        amdbResponse.getData().forEach(amdb -> {
            ServiceResponse serviceResponse = new ServiceResponse();
            serviceResponse.setServiceName(amdb.getServiceName());
            serviceResponse.setServiceType(serviceListQueryRequest.getServiceType());
            serviceResponse.setKind(serviceListQueryRequest.getKind());
            serviceResponse.setAppName(serviceListQueryRequest.getAppName());
            serviceResponse.setGmtCreate(new Date());
            serviceList.add(serviceResponse);
        });
        // The total comes from AMDB, not from the size of the list built here.
        return PagingList.of(serviceList,amdbResponse.getTotal());
    }

    @Override
    public String getType() {
        // Matches the name given in the @Service annotation.
        return "takinTrafficRecorderService";
    }

    @Override
    public List<TrafficRecorderExtResponse> getTemplate(TrafficRecorderQueryExt queryExt) {
        // Returns a new empty list, so no template defaults are supplied here.
        return Lists.newArrayList();
    }

    @Override
    public Long getTemplateCount(TrafficRecorderQueryExt queryExt) {
        // Returns null rather than zero, so callers must handle a missing count.
        return null;
    }

    @Override
    public List<TrafficRecorderExtResponse> getTrafficRecorder(TrafficRecorderQueryExt queryExt) {
        // Returns a new empty list, so no extension records are supplied here.
        return Lists.newArrayList();
    }
}
