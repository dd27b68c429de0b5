/*
 * Request body describing one tenant environment. Under bean validation, envCode and envName
 * reject null but accept empty strings, and envDesc is not checked.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenant;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 租户环境 请求参数
 */
@Data
public class TenantEnvRequest {
    @ApiModelProperty(value = "环境英文名")
    @NotNull(message = "envCode不能为空")
    private String envCode;

    @ApiModelProperty(value = "环境名称")
    @NotNull(message = "envName不能为空")
    private String envName;

    private String envDesc;
}
