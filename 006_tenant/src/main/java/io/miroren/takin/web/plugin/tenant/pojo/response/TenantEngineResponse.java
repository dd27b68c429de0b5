package io.miroren.takin.web.plugin.tenant.pojo.response;

import lombok.Data;

/**
 * 租户的压测引擎集群
 */
@Data
public class TenantEngineResponse {
}
