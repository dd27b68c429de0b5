package io.miroren.takin.web.plugin.tenant.job;

import io.miroren.takin.web.plugin.tenant.service.TenantKeyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The service field is injected only when Spring creates this class as a bean.
 */
public class TenantKeySyncJob {

    private static final Logger log = LoggerFactory.getLogger(TenantKeySyncJob.class);
    @Autowired
    private TenantKeyService tenantKeyService;

}
