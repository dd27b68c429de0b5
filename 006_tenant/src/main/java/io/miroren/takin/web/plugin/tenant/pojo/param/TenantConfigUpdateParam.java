/*
 * Filter plus the new values for a config update. enableTenantConfig sets only id and status and
 * leaves value and desc null.
 */
package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 更新租户配置: 按过滤条件更新 value、desc、status
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TenantConfigUpdateParam extends TenantConfigParam {

    private String value;

    private String desc;

    private Integer status;
}
