package io.miroren.takin.web.plugin.tenant.pojo.result;

import io.miroren.takin.web.plugin.tenant.entity.TenantInfoEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 租户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TenantInfoDetailResult extends TenantInfoEntity {
}
