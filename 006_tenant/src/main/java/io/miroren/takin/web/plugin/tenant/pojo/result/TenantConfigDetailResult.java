package io.miroren.takin.web.plugin.tenant.pojo.result;

import io.miroren.takin.web.plugin.tenant.entity.TenantConfigEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 租户配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TenantConfigDetailResult extends TenantConfigEntity {
}
