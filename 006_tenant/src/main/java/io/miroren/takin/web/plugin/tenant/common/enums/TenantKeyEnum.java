/*
 * Key types, each carrying the lowercase string returned by getType: tenant for a tenant key and
 * platform for a platform key.
 */
package io.miroren.takin.web.plugin.tenant.common.enums;

/**
 * 秘钥类型
 */
public enum TenantKeyEnum {

    /**
     * 租户秘钥
     */
    TENANT("tenant"),

    /**
     * 平台秘钥
     */
    PLATFORM("platform");

    private final String type;

    TenantKeyEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
