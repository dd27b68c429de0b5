/*
 * Stores versioned tenant and platform key pairs and pushes their public keys outward.
 * syncTenantKey holds a per-tenant distributed lock while it saves a new key whose version is one
 * above the newest stored for that tenant and environment, or 1 if there is none. It then pushes
 * the key to the configured HTTP key endpoint through send and to the engine service through
 * sendTenant. syncKeyPlatform re-sends the newest key of each tenant and environment, plus one
 * platform key, from the rows the DAO returns for a 30-minute window. queryTenantKeyList and
 * newestTenantKey read stored keys by descending version, and push failures are logged rather than
 * thrown.
 */
package io.miroren.takin.web.plugin.tenant.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;

import io.miroren.takin.web.biz.service.DistributedLock;
import io.miroren.takin.web.common.exception.TakinWebException;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.tenant.common.enums.TenantKeyEnum;
import io.miroren.takin.web.plugin.tenant.dao.TenantKeyDAO;
import io.miroren.takin.web.plugin.tenant.entity.TenantKeyEntity;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey.SyncRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey.TenantKeyRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey.TenantKeySearchRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoDetailResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantKeyResponse;
import io.miroren.takin.web.plugin.tenant.service.TenantEngineService;
import io.miroren.takin.web.plugin.tenant.service.TenantInfoService;
import io.miroren.takin.web.plugin.tenant.service.TenantKeyService;
import io.miroren.takin.web.plugin.user.constant.UserExceptionCode;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * @Description: 租户秘钥管理service
 */
@Service
public class TenantKeyServiceImpl implements TenantKeyService {
    private static final Logger log = LoggerFactory.getLogger(TenantKeyServiceImpl.class);
    @Resource
    private TenantKeyDAO tenantKeyDAO;
    @Resource
    private TenantInfoService tenantInfoService;

    /**
     * Target of the PUT in send; the token below goes in that request's X-API-KEY header.
     */
    @Value("${apisix.web.keyUrl}")
    private String APISIX_WEB_KEY_URL;
    @Value("${apisix.web.token}")
    private String APISIX_WEB_TOKEN;


    /**
     * Version given to the first key of a tenant and environment; later keys count up from the
     * newest stored one.
     */
    private static final int DEFAULT_VERSION = 1;
    /**
     * Lock name template filled with the tenant code, so concurrent syncs for one tenant collide
     * while different tenants do not.
     */
    private static final String LOCK_TENANT_KEY = "LOCK_TENANT_KEY:%s";
    @Autowired
    private DistributedLock distributedLock;
    /**
     * Injected as a lazy proxy, so the engine service bean is resolved on first call rather than
     * when this service is built.
     */
    @Autowired
    @Lazy
    private TenantEngineService tenantEngineService;

    /**
     * Checked at the start of syncKeyPlatform, which returns at once when it is false; it starts
     * as true.
     */
    private AtomicBoolean IS_SYNC = new AtomicBoolean(true);

    @Override
    public void syncTenantKey(TenantKeyRequest request) {
        String lockKey = String.format(LOCK_TENANT_KEY, request.getTenantCode());
        // If the lock cannot be taken, the call is rejected with an error rather than waiting for
        // the other sync to finish.
        if (!distributedLock.tryLockSecondsTimeUnit(lockKey, 0L, 10L)) {
            throw new TakinWebException(UserExceptionCode.USER_LOGIN_REPEAT_ERROR, "操作太频繁!");
        }
        TenantInfoDetailResponse tenantInfo = tenantInfoService.getTenantInfoByTenantCode(request.getTenantCode());

        try {
            // A missing tenant throws here, inside the try, so the finally block still releases
            // the lock.
            Assert.notNull(tenantInfo, "租户[{}]不存在", request.getTenantCode());
            // Newest stored key for this tenant and environment, used as the base for the next
            // version.
            TenantKeyEntity tenantKeyEntity = tenantKeyDAO.queryNewTenantKey(request.getTenantCode(), request.getEnvCode());
            if (tenantKeyEntity == null) {
                tenantKeyEntity = new TenantKeyEntity();
                tenantKeyEntity.setTenantId(tenantInfo.getId());
                tenantKeyEntity.setTenantCode(tenantInfo.getCode());
                tenantKeyEntity.setEnvCode(request.getEnvCode());
                tenantKeyEntity.setVersion(DEFAULT_VERSION);
            } else {
                // Clearing the id keeps the old row's id off the entity, so it is saved as a new
                // record; e.g. a newest version of 3 yields a saved key with version 4.
                tenantKeyEntity.setId(null);
                tenantKeyEntity.setVersion(tenantKeyEntity.getVersion() + 1);
            }
            // A blank private key falls back to the public key, so both fields are filled.
            if (StringUtils.isBlank(request.getPrivateKey())) {
                request.setPrivateKey(request.getPublicKey());
            }
            // A blank type defaults to the tenant type, which is the type syncKeyPlatform groups
            // per tenant and environment.
            if (StringUtils.isBlank(request.getType())) {
                request.setType(TenantKeyEnum.TENANT.getType());
            }

            tenantKeyEntity.setType(request.getType());
            tenantKeyEntity.setPublicKey(request.getPublicKey());
            tenantKeyEntity.setPrivateKey(request.getPrivateKey());
            tenantKeyEntity.setGmtCreate(new Date());
            tenantKeyEntity.setGmtUpdate(new Date());
            // The tenant code comes from the stored tenant record rather than the request, also
            // when an existing key was reused as the base.
            tenantKeyEntity.setTenantCode(tenantInfo.getCode());
            tenantKeyDAO.addTenantKey(tenantKeyEntity);

            // The response is built from the saved entity and pushed to both targets; each push
            // catches and logs its own failure, so the saved key stays even if both pushes fail.
            TenantKeyResponse response = new TenantKeyResponse();
            response.setTenantId(tenantKeyEntity.getTenantId());
            response.setPrivateKey(tenantKeyEntity.getPrivateKey());
            response.setPublicKey(tenantKeyEntity.getPublicKey());
            response.setVersion(tenantKeyEntity.getVersion());
            response.setType(tenantKeyEntity.getType());
            response.setTenantCode(tenantKeyEntity.getTenantCode());
            response.setEnvCode(tenantKeyEntity.getEnvCode());
            send(response);
            sendTenant(response);
        } finally {
            // Released in finally, so an exception from the key lookup, the save or the pushes
            // does not leave the tenant locked.
            distributedLock.unLockSafely(lockKey);
        }

    }

    /**
     * 补偿同步 -30分钟
     */
    @Override
    public void syncKeyPlatform() {
        if (!IS_SYNC.get()) {
            return;
        }
        // The window is built in local time and converted through the system zone to a Date for
        // the DAO; e.g. at 10:40 the cutoff is 10:10.
        LocalDateTime localDateTime = LocalDateTime.now().minusMinutes(30L);
        Date date = Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
        List<TenantKeyEntity> tenantKeyEntityList = tenantKeyDAO.queryListForJob(date);
        if (CollectionUtils.isEmpty(tenantKeyEntityList)) {
            return;
        }
        // Only the first platform row in the DAO's returned order is kept; unlike tenant rows, it
        // is not sorted by version here.
        TenantKeyEntity platformKeyNewEntity = tenantKeyEntityList.stream().filter(entity ->
                TenantKeyEnum.PLATFORM.getType().equals(entity.getType())).findFirst().orElse(null);
        // 过滤平台key
        List<TenantKeyEntity> tenantKeyEntityNewList = tenantKeyEntityList.stream().filter(entity ->
                TenantKeyEnum.TENANT.getType().equals(entity.getType())).collect(Collectors.toList());

        // Keyed by key type only to keep tenant and platform lists apart; at the end every list is
        // sent, and send logs each failure itself, so one failed PUT does not stop the rest.
        Map<String, List<TenantKeyResponse>> syncMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(tenantKeyEntityNewList)) {
            // 分组
            Map<String, List<TenantKeyEntity>> keyMap = tenantKeyEntityNewList.stream()
                    .collect(Collectors.groupingBy(record -> record.getTenantId() + "" + record.getEnvCode()));
            // Groups are keyed by tenant id and env code joined without a separator, e.g. tenant
            // 12 with env test gives "12test"; one newest row per group is collected here.
            List<TenantKeyEntity> onlyList = Lists.newArrayList();
            for (Map.Entry<String, List<TenantKeyEntity>> entity : keyMap.entrySet()) {
                List<TenantKeyEntity> list = entity.getValue();
                // Descending version puts each group's newest key first; findFirst always finds a
                // row, because groupingBy creates only non-empty groups.
                list.sort(Comparator.comparing(TenantKeyEntity::getVersion).reversed());
                onlyList.add(list.stream().findFirst().get());
            }
            // 租户最新key
            if (CollectionUtils.isNotEmpty(onlyList)) {
                List<TenantKeyResponse> responseList = Lists.newArrayList();
                onlyList.stream().forEach(entity -> {
                    TenantKeyResponse response = new TenantKeyResponse();
                    response.setTenantId(entity.getTenantId());
                    response.setPrivateKey(entity.getPrivateKey());
                    response.setPublicKey(entity.getPublicKey());
                    response.setVersion(entity.getVersion());
                    response.setType(entity.getType());
                    response.setTenantCode(entity.getTenantCode());
                    response.setEnvCode(entity.getEnvCode());
                    responseList.add(response);
                });
                syncMap.put(TenantKeyEnum.TENANT.getType(), responseList);
            }
        }
        // 平台最新key
        if (platformKeyNewEntity != null) {
            List<TenantKeyResponse> responseList = Lists.newArrayList();
            TenantKeyResponse response = new TenantKeyResponse();
            response.setTenantId(platformKeyNewEntity.getTenantId());
            response.setPrivateKey(platformKeyNewEntity.getPrivateKey());
            response.setPublicKey(platformKeyNewEntity.getPublicKey());
            response.setVersion(platformKeyNewEntity.getVersion());
            response.setType(platformKeyNewEntity.getType());
            response.setTenantCode(platformKeyNewEntity.getTenantCode());
            response.setEnvCode(platformKeyNewEntity.getEnvCode());
            responseList.add(response);
            syncMap.put(TenantKeyEnum.PLATFORM.getType(), responseList);
        }
        // 同步到网关
        syncMap.values().forEach(responses -> responses.forEach(this::send));
    }


    @Override
    public List<TenantKeyResponse> queryTenantKeyList(TenantKeySearchRequest searchRequest) {
        // Rows are returned by descending version, and each response carries only tenant id, keys,
        // version and type, with tenant code and env code left unset.
        List<TenantKeyEntity> entityList = tenantKeyDAO.queryList(searchRequest);
        if (CollectionUtils.isEmpty(entityList)) {
            // Returns the shared immutable empty list, so callers must not sort or add to the
            // result when it is empty.
            return Collections.EMPTY_LIST;
        }
        // 排序
        entityList.sort(Comparator.comparing(TenantKeyEntity::getVersion).reversed());
        return entityList.stream().map(entity -> {
            TenantKeyResponse response = new TenantKeyResponse();
            response.setTenantId(entity.getTenantId());
            response.setPrivateKey(entity.getPrivateKey());
            response.setPublicKey(entity.getPublicKey());
            response.setVersion(entity.getVersion());
            response.setType(entity.getType());
            return response;
        }).collect(Collectors.toList());
    }

    @Override
    public TenantKeyResponse newestTenantKey() {
        TenantKeySearchRequest request = new TenantKeySearchRequest();
        // Filters by the tenant and environment of the current request context and by the tenant
        // key type.
        request.setTenantId(WebPluginUtils.traceTenantId());
        request.setEnvCode(WebPluginUtils.traceEnvCode());
        request.setType(TenantKeyEnum.TENANT.getType());
        List<TenantKeyResponse> tenantKeyResponses = queryTenantKeyList(request);
        if (CollectionUtils.isEmpty(tenantKeyResponses)) {
            // Null means the current tenant has no tenant key in this environment.
            return null;
        }
        // Repeats the descending-version order already applied by queryTenantKeyList, so index 0
        // is the highest version.
        tenantKeyResponses.sort(Comparator.comparing(TenantKeyResponse::getVersion).reversed());
        return tenantKeyResponses.get(0);
    }


    /**
     * PUTs the tenant code, env code and public key as JSON with a 3000 ms timeout, and the
     * private key is not sent. A non-200 status fails the Assert and, like a network error, is
     * caught and only logged, so callers never get an exception.
     */
    public void send(TenantKeyResponse response) {
        try {
            SyncRequest syncRequest = new SyncRequest();
            syncRequest.setTenant_public_key(response.getPublicKey());
            syncRequest.setEnv(response.getEnvCode());
            syncRequest.setTenant_code(response.getTenantCode());
            final HttpResponse httpResponse = HttpUtil
                    .createRequest(Method.PUT, APISIX_WEB_KEY_URL).body(JSON.toJSONString(syncRequest))
                    .header("X-API-KEY", APISIX_WEB_TOKEN).timeout(3000)
                    .execute();
            int status = httpResponse.getStatus();
            Assert.isTrue(status == 200, "请求失败" + httpResponse.body());
        } catch (Throwable e) {
            log.error("同步增量秘钥数据到网关失败" + ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Pushes the key to the engine service; any exception is logged with the tenant code and
     * swallowed, so the stored key is kept.
     */
    private void sendTenant(TenantKeyResponse response) {
        try {
            tenantEngineService.syncEnginePublicKey(response);
        } catch (Exception e) {
            log.error("更新集群秘钥异常, res=[{}]", response.getTenantCode(), e);
        }
    }


}
