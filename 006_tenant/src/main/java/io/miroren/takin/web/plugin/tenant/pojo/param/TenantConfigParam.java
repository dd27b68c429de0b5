/*
 * Filter for selecting tenant configs by id or key, added on top of TenantBaseParam.
 */
package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 租户配置 过滤条件
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TenantConfigParam extends TenantBaseParam {

    private Long id;

    private String key;
}
