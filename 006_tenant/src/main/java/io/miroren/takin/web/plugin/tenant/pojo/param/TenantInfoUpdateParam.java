/*
 * The create fields plus the id that selects the tenant and its new status.
 */
package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 更新租户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TenantInfoUpdateParam extends TenantInfoCreateParam {

    private Long id;

    private Integer status;
}
