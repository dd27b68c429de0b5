package io.miroren.takin.web.plugin.tenant.pojo.result;

import io.miroren.takin.web.plugin.tenant.entity.TenantConfigEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 租户配置列表项
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TenantConfigListResult extends TenantConfigEntity {
}
