/*
 * Error catalogue for tenant, tenant config and tenant environment failures; each constant pairs
 * an error code with a default Chinese message, both read through ExceptionReadable.
 */
package io.miroren.takin.web.plugin.tenant.common.enums;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

public enum TakinWebTenantExceptionEnum implements ExceptionReadable {
    /**
     * 租户参数校验失败
     */
    TENANT_VALIDATE_ERROR("0900-U0101", "租户校验失败"),
    /**
     * 查询租户错误
     */
    TENANT_QUERY_ERROR("0900-S0110", "租户查询失败"),
    /**
     * 查询租户管理员错误
     */
    TENANT_ADMIN_ERROR("0900-U0106", "租户管理员查询失败"),
    /**
     * 新增异常
     */
    TENANT_ADD_ERROR("0900-S0101", "新增异常"),


    /**
     * 删除异常
     */
    TENANT_DELETE_ERROR("0910-S0103", "删除异常"),

    /**
     * 租户配置校验错误
     */
    TENANT_CONFIG_VALIDATE_ERROR("0920-U0101", "租户配置校验失败"),
    /**
     * 租户配置查询失败
     */
    TENANT_CONFIG_QUERY_ERROR("0920-S0110", "租户配置查询失败"),

    /**
     * 启停租户配置失败
     */
    TENANT_CONFIG_ENABLE_ERROR("0920-S0102", "租户配置启停失败"),
    /**
     * 新增租户配置失败
     */
    TENANT_CONFIG_ADD_ERROR("0920-S0101", "新增失败"),
    /**
     * 更新租户配置失败
     */
    TENANT_CONFIG_UPDATE_ERROR("0920-S0102", "更新失败"),

    /**
     * 租户环境查询失败
     */
    TENANT_ENV_QUERY_ERROR("0930-U0106", "环境获取失败");


    /**
     * Codes are not unique: the config enable and update constants both use 0920-S0102, so tell
     * them apart by the constant, not by the code.
     */
    private String errorCode;

    /**
     * Fallback message text returned by getDefaultValue.
     */
    private String defaultValue;

    TakinWebTenantExceptionEnum(String errorCode, String defaultValue) {
        this.errorCode = errorCode;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }
}
