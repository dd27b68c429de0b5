/*
 * Paged query parameters for account book detail entries: optional filters by executor account,
 * asset type, update time range, tenant and environment, with paging inherited from PagingDevice.
 * Because callSuper is true, equality and hash code include the inherited paging fields.
 */
package io.miroren.takin.web.plugin.asset.request;

import io.miroren.takin.common.beans.page.PagingDevice;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 流量账本明细查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AccountBookListRequest extends PagingDevice {

    @ApiModelProperty(value = "执行人账号")
    private String executorAccount;

    @ApiModelProperty(value = "流量计费来源")
    private Integer assetType;

    @ApiModelProperty(value = "更新时间-开始")
    private String updateStartTime;

    @ApiModelProperty(value = "更新时间-结束")
    private String updateEndTime;

    @ApiModelProperty(value = "租户ID")
    private Long tenantId;

    @ApiModelProperty(value = "环境")
    private String envCode;
}
