/*
 * TenantKeyDAOImpl.queryList filters on a field only when it is non-null or non-blank.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey;

import lombok.Data;

/**
 * 租户秘钥查询条件
 */
@Data
public class TenantKeySearchRequest {

    private Long tenantId;

    private String envCode;

    private String type;
}
