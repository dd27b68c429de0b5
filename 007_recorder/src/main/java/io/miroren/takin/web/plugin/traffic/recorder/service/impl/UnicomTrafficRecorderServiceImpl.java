/*
 * Spring service that extends the base traffic-recorder service and adds the system code from
 * TakinWebRestContext.getLiantongSystemCode() to recorder queries, new task entities and queue
 * keys. Several overrides only delegate to the superclass, and createTask is wrapped in a
 * transaction. pageServices returns a fixed one-entry page instead of looking anything up. The
 * template and export methods use TrafficRecorderUtils to split the query range into time windows,
 * run one TrafficRecorderDAO call per window, and then concatenate the rows or sum the counts in
 * window order.
 */
package io.miroren.takin.web.plugin.traffic.recorder.service.impl;

import io.miroren.takin.common.beans.page.PagingList;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderExtResponse;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderQueryExt;
import io.miroren.takin.web.plugin.traffic.recorder.convert.TrafficRecordTaskConvert;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecorderDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderFetchDO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordTaskEntity;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.ServiceListQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderAppQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCheckTaskStatusRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCsvCreateQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderExportCsvRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderQueryRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderTaskConfigRequest;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.ApplicationResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.ServiceResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.TrafficRecordTaskResponse;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.TrafficRecorderResponse;
import io.miroren.takin.web.plugin.traffic.recorder.util.TrafficRecorderUtils;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("unicomTrafficRecorderService")
public class UnicomTrafficRecorderServiceImpl extends TrafficRecorderServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(UnicomTrafficRecorderServiceImpl.class);

    @Value("${traffic.recorder.query.service.url}")
    private String SERVICE_FETCH_URL;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private TrafficRecorderDAO trafficRecorderDAO;

    /**
     * Prefix for per-application Redis set keys; getServicesFromRedis appends ":" and the app
     * name, so app "orders" reads the set at "trafficRecord:serviceUrl:orders".
     */
    private static final String REDIS_KEY = "trafficRecord:serviceUrl";

    @Override
    public PagingList<TrafficRecorderResponse> queryTrafficRecorder(TrafficRecorderQueryRequest request) throws ParseException {

        // The request is converted first and the context system code is written afterwards, so the
        // superclass's fetch-object overload always receives the caller's system code, whatever
        // the converter set.
        RecorderFetchDO recorderFetchDO = TrafficRecordTaskConvert.requestToRecorderFetchDO(request);
        String systemCode = TakinWebRestContext.getLiantongSystemCode();
        recorderFetchDO.setSystemCode(systemCode);
        return super.queryTrafficRecorder(recorderFetchDO);
    }

    /**
     * Rolling back on Throwable also covers checked exceptions from the superclass, which Spring's
     * default rule (unchecked exceptions and errors only) would commit.
     */
    @Override
    @Transactional(rollbackFor = Throwable.class)
    public TrafficRecordTaskResponse createTask(TrafficRecorderTaskConfigRequest request) throws Exception {
        return super.createTask(request);
    }

    @Override
    protected TrafficRecordTaskEntity convert(TrafficRecorderTaskConfigRequest request) throws ParseException {
        // The superclass builds the entity. The system code is set after that, so the context
        // value replaces anything the base conversion put there.
        TrafficRecordTaskEntity trafficRecordTaskEntity = super.convert(request);
        trafficRecordTaskEntity.setSystemCode(TakinWebRestContext.getLiantongSystemCode());
        return trafficRecordTaskEntity;
    }

    @Override
    protected String getQueueKey(TrafficRecordTaskEntity trafficRecordTaskEntity) {
        // The key has the form id#tenantId#envCode#systemCode, e.g. 42#7#test#SC01. The last part
        // is read from the request context at call time, not from the entity's own system code
        // field.
        return trafficRecordTaskEntity.getId() + "#" + trafficRecordTaskEntity.getTenantId() + "#" + trafficRecordTaskEntity.getEnvCode() + "#" + TakinWebRestContext.getLiantongSystemCode();
    }

    @Override
    public TrafficRecordTaskResponse checkTaskStatus(TrafficRecorderCheckTaskStatusRequest request) {
        return super.checkTaskStatus(request);
    }

    @Override
    public Pair<List<String>, List<List<Object>>> getCsvData(TrafficRecorderExportCsvRequest request) {
        return super.getCsvData(request);
    }

    @Override
    public PagingList<ApplicationResponse> pageApplication(TrafficRecorderAppQueryRequest request) {
        return super.pageApplication(request);
    }

    /**
     * 返回固定的单个服务
     */
    @Override
    public PagingList<ServiceResponse> pageServices(ServiceListQueryRequest trafficRecorderAppQueryRequest, HttpServletRequest httpServletRequest) throws Exception {
        // Neither parameter is read. The set only ever holds the single constant entry built
        // below.
        final Set<ServiceResponse> serviceResponseList = new HashSet<>();

        String serviceName = "/skyEyePermission/Jwt/getToken";
        Integer serviceType = 1010;
        String appName = "skyEyePermission";
        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.setAppName(appName);
        serviceResponse.setServiceName(serviceName);
        serviceResponse.setServiceType(serviceType);
        serviceResponse.setGmtCreate(new Date());
        serviceResponse.setKind(2);
        serviceResponseList.add(serviceResponse);

        // The total equals the list size, so the page always reports one service.
        return PagingList.of(new ArrayList<>(serviceResponseList), serviceResponseList.size());

    }

    @Override
    public List<TrafficRecorderExtResponse> getTemplate(TrafficRecorderQueryExt queryExt) {
        // Ten-hour windows are used here, and each window request has page size 100 and page 0
        // set. A range that crosses midnight inside a window adds a second request for that
        // window.
        List<TrafficRecorderCsvCreateQueryRequest> queryExtList = TrafficRecorderUtils.getTrafficRecorderTen(queryExt);
        List<TrafficRecorderExtResponse> responseList = Lists.newArrayList();
        for (TrafficRecorderCsvCreateQueryRequest request : queryExtList) {
            responseList.addAll(trafficRecorderDAO.getTrafficRecorder(request));
        }
        return responseList;
    }

    @Override
    public Long getTemplateCount(TrafficRecorderQueryExt queryExt) {
        // Counting uses day windows, not the ten-hour windows used by getTemplate, so the two can
        // split the same range differently. An empty window list returns 0.
        List<TrafficRecorderCsvCreateQueryRequest> queryExtList = TrafficRecorderUtils.getTrafficRecorderDay(queryExt);
        AtomicLong atomicLong = new AtomicLong(0);
        for (TrafficRecorderCsvCreateQueryRequest request : queryExtList) {
            atomicLong.addAndGet(trafficRecorderDAO.getTrafficRecorderCount(request));
        }
        return atomicLong.get();
    }

    @Override
    public List<TrafficRecorderExtResponse> getTrafficRecorder(TrafficRecorderQueryExt queryExt) {
        // Day windows from getTrafficRecorderDay do not set page size or current page. Any paging
        // values come only from what copyProperties copied from queryExt.
        List<TrafficRecorderCsvCreateQueryRequest> queryExtList = TrafficRecorderUtils.getTrafficRecorderDay(queryExt);
        List<TrafficRecorderExtResponse> responseList = Lists.newArrayList();
        for (TrafficRecorderCsvCreateQueryRequest request : queryExtList) {
            responseList.addAll(trafficRecorderDAO.getTrafficRecorder(request));
        }
        return responseList;
    }

    /**
     * Builds a set that starts with one constant service entry, then reads the members of the
     * Redis set keyed by REDIS_KEY plus ":" plus the app name.
     */
    private Set<ServiceResponse> getServicesFromRedis(String appName) {

        Set<ServiceResponse> serviceResponseList = new HashSet<>();

        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.setServiceName("https://service.example/skyEyePermission/Jwt/getToken");
        serviceResponseList.add(serviceResponse);

        Set<String> serviceNames = stringRedisTemplate.opsForSet().members(REDIS_KEY + ":" + appName);
        assert serviceNames != null;
        if (!serviceNames.isEmpty()) {
            serviceNames.forEach(serviceName -> {
                serviceResponse.setServiceName(serviceName);
                serviceResponseList.add(serviceResponse);
            });
        }

        return serviceResponseList;

    }

    @Override
    public String getType() {
        // Returns the same string as the @Service bean name above.
        return "unicomTrafficRecorderService";
    }
}
