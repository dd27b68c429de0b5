/*
 * Turns one AccountBookListResponse into a row for an EasyExcel export, where each field with an
 * ExcelProperty becomes a column headed by that text. The response constructor copies seven
 * display fields unchanged and builds the two combined columns by joining pairs of response fields
 * with a hyphen. Remark, executor ID, the numeric resource type, and the debug and report IDs are
 * not carried over. The no-argument constructor and a null response both leave every field null.
 */
package io.miroren.takin.web.plugin.asset.response;

import com.alibaba.excel.annotation.ExcelProperty;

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
public class AccountBookListExcelResponse implements Serializable {

    /**
     * Filled only by the response constructor as balanceId, a hyphen, then sceneCode, e.g. "12"
     * and "A" give "12-A".
     */
    @ExcelProperty(value = "流量计费ID/结算类型")
    private String idBalanceTypeMergeContext;

    @ExcelProperty(value = "流量计费来源")
    @ApiModelProperty(value = "流量计费来源-名称")
    private String resourceTypeName;

    /**
     * Filled only by the response constructor as resourceInstance, a hyphen, then instanceId.
     */
    @ExcelProperty(value = "来源实例/实例ID")
    private String instanceContent;

    @ExcelProperty(value = "并发数")
    @ApiModelProperty(value = "并发数")
    private Integer concurrencyCount;

    @ExcelProperty(value = "压测时长")
    @ApiModelProperty(value = "压测时长")
    private String pressureTestCost;

    @ExcelProperty(value = "流量结算")
    @ApiModelProperty(value = "流量结算")
    private String flowAmount;

    @ExcelProperty(value = "剩余流量总额")
    @ApiModelProperty(value = "剩余流量总额")
    private String leftAmount;

    @ExcelProperty(value = "执行人")
    @ApiModelProperty(value = "执行人")
    private String executor;

    @ExcelProperty(value = "更新时间")
    @ApiModelProperty(value = "更新时间")
    private String gmtUpdate;

    /**
     * Declaring the response constructor removes Java's implicit no-argument constructor, so this
     * one keeps it available; all fields start null.
     */
    public AccountBookListExcelResponse() {

    }

    public AccountBookListExcelResponse(AccountBookListResponse response) {
        // A null response yields a row with every column null rather than throwing.
        if (response == null) {
            return;
        }
        this.resourceTypeName = response.getResourceTypeName();
        this.concurrencyCount = response.getConcurrencyCount();
        this.pressureTestCost = response.getPressureTestCost();
        this.flowAmount = response.getFlowAmount();
        this.leftAmount = response.getLeftAmount();
        this.executor = response.getExecutor();
        this.gmtUpdate = response.getGmtUpdate();

        // Both merged cells are rebuilt here, never copied from the response's own merged fields.
        // Java concatenation writes a null part as the text "null", e.g. balanceId "12" with
        // sceneCode null gives "12-null".
        // 流量计费ID + 结算类型
        this.idBalanceTypeMergeContext = response.getBalanceId() + "-" + response.getSceneCode();

        // 来源实例 + 实例ID
        this.instanceContent = response.getResourceInstance() + "-" + response.getInstanceId();
    }

}
