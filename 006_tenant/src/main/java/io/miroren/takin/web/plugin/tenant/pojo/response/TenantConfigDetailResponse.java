/*
 * Filled by property copy from a TenantConfigDetailResult in getConfig, or by CommonUtil.list2list
 * in getConfigs.
 */
package io.miroren.takin.web.plugin.tenant.pojo.response;

import java.util.Date;

import lombok.Data;

/**
 * 租户配置
 */
@Data
public class TenantConfigDetailResponse {

    private Long id;

    private Long tenantId;

    private String envCode;

    private String key;

    private String value;

    private String desc;

    private Integer status;

    private Date gmtUpdate;
}
