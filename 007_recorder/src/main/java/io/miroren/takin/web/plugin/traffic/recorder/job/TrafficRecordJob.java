/*
 * Runs as an xxl-job handler that drains a Redis list of queued traffic-record cleaning tasks, one
 * entry at a time, until a pop comes back empty. For each entry it sets the tenant context, loads
 * the task row and builds a RecorderClearConfig with the task's clear script. It then hands a
 * RecorderClearTask to the runtime from DefaultRecorderClearRuntimeFactory. A listener turns each
 * batch of cleaned rows into TrafficRecordEntity records and saves them through
 * TrafficClearRecordDAO. When the task stops, the listener marks it through
 * changeTrafficRecordTaskStatus, and a task that throws during setup or execution gets the same
 * status call. The handler registers itself with the xxl-job executor once Spring has injected its
 * fields.
 */
package io.miroren.takin.web.plugin.traffic.recorder.job;

import com.alibaba.fastjson.JSON;
import com.xxl.job.core.executor.XxlJobExecutor;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.XxlJob;

import io.miroren.takin.web.common.enums.ContextSourceEnum;
import io.miroren.takin.web.ext.entity.tenant.TenantCommonExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficClearRecordDAO;
import io.miroren.takin.web.plugin.traffic.recorder.dao.TrafficRecordTaskDAO;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordEntity;
import io.miroren.takin.web.plugin.traffic.recorder.entity.TrafficRecordTaskEntity;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.DefaultRecorderClearRuntimeFactory;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.RecorderClearConfig;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.RecorderClearResult;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.RecorderClearResultListener;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.RecorderClearRuntime;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.RecorderClearScript;
import io.miroren.takin.web.plugin.traffic.recorder.runtime.RecorderClearTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class TrafficRecordJob extends IJobHandler implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(TrafficRecordJob.class);

    @Resource
    private TrafficRecordTaskDAO trafficRecordTaskDAO;
    @Resource
    private TrafficClearRecordDAO trafficClearRecordDAO;
    @Resource
    private StringRedisTemplate stringRedisTemplate;
    /**
     * Redis list holding entries shaped taskId#tenantId#envCode, consumed from the left by
     * nextTaskId.
     */
    private static final String REDIS_KEY = "trafficRecord:taskIds";

    /**
     * The loop ends when nextTaskId returns null. One run therefore processes every entry queued
     * before the list stays empty for 200 ms.
     */
    @XxlJob("trafficRecordJobExecute")
    @Override
    public void execute() {
        try {
            String taskId = nextTaskId();

            while (StringUtils.isNotBlank(taskId)) {

                // Catching per task keeps one failing task from stopping the drain, and the next
                // entry is still popped afterwards.
                try {
                    // A non-numeric id becomes 0 through NumberUtils.toLong. If getTaskById
                    // returns null, the getters below throw and the catch marks the task by its
                    // queued id.
                    TrafficRecordTaskEntity trafficRecordTaskEntity = trafficRecordTaskDAO.getTaskById(NumberUtils.toLong(taskId));
                    RecorderClearConfig recorderClearConfig = new RecorderClearConfig();
                    RecorderClearScript recorderClearScript = new RecorderClearScript();
                    recorderClearScript.setProcess(trafficRecordTaskEntity.getClearScript());
                    recorderClearConfig.setAppName(trafficRecordTaskEntity.getAppName());
                    recorderClearConfig.setServiceName(trafficRecordTaskEntity.getServiceName());
                    // The service type is stored here as text and parsed back with Integer.valueOf
                    // when records are built in onNext.
                    recorderClearConfig.setServiceType(String.valueOf(trafficRecordTaskEntity.getServiceType()));
                    recorderClearConfig.setRecordBeginTime(trafficRecordTaskEntity.getRecordBeginTime());
                    recorderClearConfig.setRecordEndTime(trafficRecordTaskEntity.getRecordEndTime());
                    recorderClearConfig.setScript(recorderClearScript);
                    recorderClearConfig.setSystemCode(trafficRecordTaskEntity.getSystemCode());

                    //创建一个运行时
                    RecorderClearRuntime runtime = DefaultRecorderClearRuntimeFactory.getInstance();
                    //创建一个任务
                    final RecorderClearTask recorderClearTask = runtime.createTask(
                            taskId, recorderClearConfig, new RecorderClearResultListener() {
                                @Override
                                public void onStart() {
                                    log.info("recorderClearTask start,taskId:{}", trafficRecordTaskEntity.getId());
                                }

                                @Override
                                public void onNext(RecorderClearResult results) {
                                    //每次获取的数据条数
                                    log.info("recorderClearTask results size:{},taskId:{}", results.getProcessCount(), trafficRecordTaskEntity.getId());
                                    // Each map is one cleaned row, and every row becomes one
                                    // record. Each record carries the task's app, service and
                                    // type, and takes the task's record begin time as its record
                                    // time rather than a per-row time.
                                    List<Map<String, Object>> result = results.getResult();
                                    List<TrafficRecordEntity> trafficRecordEntityList = new ArrayList<>();
                                    result.forEach(item -> {
                                        TrafficRecordEntity trafficRecordEntity = new TrafficRecordEntity();
                                        trafficRecordEntity.setTaskId(trafficRecordTaskEntity.getId());
                                        trafficRecordEntity.setAppName(recorderClearConfig.getAppName());
                                        trafficRecordEntity.setServiceName(recorderClearConfig.getServiceName());
                                        trafficRecordEntity.setServiceType(Integer.valueOf(recorderClearConfig.getServiceType()));
                                        trafficRecordEntity.setKind(recorderClearConfig.getKind());
                                        trafficRecordEntity.setRecordTime(recorderClearConfig.getRecordBeginTime());
                                        // An empty map leaves cleanRequestBody unset, so a row
                                        // with no fields still yields a record, just without a
                                        // body.
                                        if (!item.isEmpty()) {
                                            trafficRecordEntity.setCleanRequestBody(JSON.toJSONString(item));
                                        }
                                        trafficRecordEntity.setGmtCreate(new Date());
                                        trafficRecordEntityList.add(trafficRecordEntity);
                                    });
                                    // 每拉取一次任务就进行数据落库
                                    trafficClearRecordDAO.saveClearRecords(trafficRecordEntityList);
                                }

                                @Override
                                public void onStop() {
                                    log.info("recorderClearTask stop taskId:{}", trafficRecordTaskEntity.getId());
                                    // 更改任务状态
                                    trafficRecordTaskDAO.changeTrafficRecordTaskStatus(trafficRecordTaskEntity.getId());
                                }
                            });
                    runtime.execute(recorderClearTask);
                } catch (Exception e) {
                    // The status change here uses the id parsed from the queue entry, because the
                    // entity may not have been loaded.
                    log.error("运行清洗任务失败", e);
                    // 清洗失败，更改任务状态
                    trafficRecordTaskDAO.changeTrafficRecordTaskStatus(NumberUtils.toLong(taskId));
                }

                // Popped after the try, so it runs after both successful and failed tasks.
                taskId = nextTaskId();
            }
        } catch (Exception e) {
            // Reached when nextTaskId itself throws, for instance on an entry with too few parts.
            // This ends the whole run and leaves later entries in the list for the next run.
            log.error("录制清洗，执行任务失败", e);
        }
    }

    private String nextTaskId() {
        // Blocking left pop that waits up to 200 ms. Spring Data Redis returns null on timeout,
        // which ends the loop in execute.
        String trafficRecordId = stringRedisTemplate.opsForList().leftPop(REDIS_KEY, 200, TimeUnit.MILLISECONDS);
        if (StringUtils.isBlank(trafficRecordId)) {
            return null;
        }

        // StringUtils.split drops empty tokens, so an entry needs three non-empty parts. For
        // "12#3#test" the task id is "12", the tenant is 3 and the env code is "test". Fewer parts
        // make the indexing below throw.
        String[] trafficRecordIds = StringUtils.split(trafficRecordId, "#");
        String taskId = trafficRecordIds[0];
        String tenantId = trafficRecordIds[1];
        String envCode = trafficRecordIds[2];
        log.info("执行流量录制任务,taskId:{},tenantId:{},envCode:{}", taskId, tenantId, envCode);
        TenantCommonExt tenantCommonExt = new TenantCommonExt();
        tenantCommonExt.setTenantId(NumberUtils.toLong(tenantId));
        tenantCommonExt.setEnvCode(envCode);
        tenantCommonExt.setSource(ContextSourceEnum.JOB.getCode());
        // Set before the task id is returned, so the context is already in place when execute
        // loads the task.
        WebPluginUtils.setTraceTenantContext(tenantCommonExt);
        return taskId;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // 将当前handler注册到xxl-job执行器
        XxlJobExecutor.registJobHandler("trafficRecordJobExecute", this);
    }
}
