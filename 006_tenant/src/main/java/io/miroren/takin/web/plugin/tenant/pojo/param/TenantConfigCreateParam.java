/*
 * Fields for inserting a tenant config. TenantConfigServiceImpl fills them and replaces a null
 * tenant, environment or status first.
 */
package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 新增租户配置
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TenantConfigCreateParam extends TenantBaseParam {

    private String key;

    private String value;

    private String desc;

    private Integer status;
}
