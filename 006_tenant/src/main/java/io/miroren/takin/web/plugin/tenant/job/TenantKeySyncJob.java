/*
 * Lets the xxl-job scheduler trigger tenantKeyService.syncKeyPlatform and logs each run first.
 * Spring injects the service before it calls afterPropertiesSet, which registers this bean with
 * the executor, so the field is already set when any run arrives.
 */
package io.miroren.takin.web.plugin.tenant.job;

import com.xxl.job.core.executor.XxlJobExecutor;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.XxlJob;

import io.miroren.takin.web.plugin.tenant.service.TenantKeyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 租户秘钥补偿任务: 把最近变更的秘钥同步到网关
 */
@Component
public class TenantKeySyncJob extends IJobHandler implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(TenantKeySyncJob.class);
    @Autowired
    private TenantKeyService tenantKeyService;

    /**
     * This name must stay identical to the one registered in afterPropertiesSet, since both refer
     * to the same job handler.
     */
    @XxlJob("tenantKeySyncJobExecute")
    @Override
    public void execute() {
        log.info("租户秘钥补偿同步");
        tenantKeyService.syncKeyPlatform();
    }

    @Override
    public void afterPropertiesSet() {
        // 将当前handler注册到xxl-job执行器
        XxlJobExecutor.registJobHandler("tenantKeySyncJobExecute", this);
    }
}
