/*
 * Holds one flow-billing ledger entry as a Lombok bean, with getters, setters, and toString and
 * equals over every field, plus Swagger descriptions. Most values are preformatted strings; only
 * resourceType and concurrencyCount are Integer. AccountBookListExcelResponse reads this bean to
 * build its export row.
 */
package io.miroren.takin.web.plugin.asset.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 流量明细对外返回体
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@ApiModel(description = "流量明细")
public class AccountBookListResponse implements Serializable {

    @ApiModelProperty(value = "更新时间")
    private String gmtUpdate;

    @ApiModelProperty(value = "流量结算")
    private String flowAmount;

    @ApiModelProperty(value = "剩余流量总额")
    private String leftAmount;

    /**
     * Placed after balanceId in the Excel row's combined ID/settlement-type column.
     */
    @ApiModelProperty(value = "计算类型")
    private String sceneCode;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "执行人")
    private String executor;

    @ApiModelProperty(value = "执行人ID")
    private String executorId;

    @ApiModelProperty(value = "流量计费ID")
    private String balanceId;

    /**
     * Numeric code beside resourceTypeName; only the name is copied into the Excel row.
     */
    @ApiModelProperty(value = "流量计费来源-数值类型")
    private Integer resourceType;

    @ApiModelProperty(value = "流量计费来源-名称")
    private String resourceTypeName;

    @ApiModelProperty(value = "来源实例")
    private String resourceInstance;

    @ApiModelProperty(value = "实例ID")
    private String instanceId;

    @ApiModelProperty(value = "并发数")
    private Integer concurrencyCount;

    @ApiModelProperty(value = "压测时长")
    private String pressureTestCost;

    /**
     * Not read by the Excel row, which rebuilds this value from balanceId and sceneCode.
     */
    @ApiModelProperty(value = "流量计费ID/结算类型")
    private String idBalanceTypeMergeContext;

    /**
     * Likewise rebuilt for the Excel row from resourceInstance and instanceId.
     */
    @ApiModelProperty(value = "来源实例/实例ID")
    private String instanceContent;

    @ApiModelProperty(value = "脚本调试记录ID")
    private String scriptDebugId;

    @ApiModelProperty(value = "压测报告ID")
    private String cloudReportId;

}
