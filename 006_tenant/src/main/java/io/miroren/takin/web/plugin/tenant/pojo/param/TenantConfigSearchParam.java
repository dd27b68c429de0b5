/*
 * Search criteria that add a status, a tenant id list and an env code list to TenantConfigParam;
 * toString also prints the inherited fields.
 */
package io.miroren.takin.web.plugin.tenant.pojo.param;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString(callSuper = true)
public class TenantConfigSearchParam extends TenantConfigParam {

    /**
     * 状态
     */
    private Integer status;

    /**
     * 租户 id 列表
     */
    private List<Long> tenantIds;

    /**
     * 环境 code 列表
     */
    private List<String> envCodes;
}
