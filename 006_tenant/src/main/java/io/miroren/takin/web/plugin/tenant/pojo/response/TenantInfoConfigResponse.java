/*
 * Holds one tenant's id, app key and code, plus a map from string keys to lists of config
 * responses. The setters store what they are given without copying it. equals and hashCode use all
 * four fields through the getters, in declaration order, so the nested config objects also take
 * part in equality.
 */
package io.miroren.takin.web.plugin.tenant.pojo.response;

import java.util.List;
import java.util.Map;

public class TenantInfoConfigResponse {
    //租户id
    private Long tenantId;
    //租户appKey
    private String tenantAppKey;
    //租户编码
    private String tenantCode;

    /**
     * The equality of the list elements depends on how TenantConfigResponse defines equals.
     */
    private Map<String, List<TenantConfigResponse>> configs;

    public Long getTenantId() {
        return tenantId;
    }

    public String getTenantAppKey() {
        return tenantAppKey;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public Map<String, List<TenantConfigResponse>> getConfigs() {
        return configs;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantAppKey(String tenantAppKey) {
        this.tenantAppKey = tenantAppKey;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setConfigs(Map<String, List<TenantConfigResponse>> configs) {
        this.configs = configs;
    }

    @Override
    public boolean equals(Object o) {
        // An identical reference is equal without comparing any fields.
        if (o == this) {
            return true;
        }
        if (!(o instanceof TenantInfoConfigResponse)) {
            return false;
        }
        TenantInfoConfigResponse other = (TenantInfoConfigResponse) o;
        // Calling canEqual on the other object lets a subclass reject this type, so equality stays
        // symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$tenantId = this.getTenantId();
        Object other$tenantId = other.getTenantId();
        // The null-safe pattern treats two nulls as equal and a single null as unequal, and the
        // same check repeats for every field.
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) {
            return false;
        }
        Object this$tenantAppKey = this.getTenantAppKey();
        Object other$tenantAppKey = other.getTenantAppKey();
        if (this$tenantAppKey == null ? other$tenantAppKey != null : !this$tenantAppKey.equals(other$tenantAppKey)) {
            return false;
        }
        Object this$tenantCode = this.getTenantCode();
        Object other$tenantCode = other.getTenantCode();
        if (this$tenantCode == null ? other$tenantCode != null : !this$tenantCode.equals(other$tenantCode)) {
            return false;
        }
        Object this$configs = this.getConfigs();
        Object other$configs = other.getConfigs();
        // Map equality ignores key order but compares each list element by element, in order.
        if (this$configs == null ? other$configs != null : !this$configs.equals(other$configs)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TenantInfoConfigResponse;
    }

    @Override
    public int hashCode() {
        // The fold is result*59 plus each field hash, with 43 for null. With all four fields null:
        // 102, 6061, 357642, then 21100921.
        int PRIME = 59;
        int result = 1;
        Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        Object $tenantAppKey = this.getTenantAppKey();
        result = result * PRIME + ($tenantAppKey == null ? 43 : $tenantAppKey.hashCode());
        Object $tenantCode = this.getTenantCode();
        result = result * PRIME + ($tenantCode == null ? 43 : $tenantCode.hashCode());
        Object $configs = this.getConfigs();
        result = result * PRIME + ($configs == null ? 43 : $configs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The configs map is printed through its own toString, so the output can grow large with
        // many entries.
        return "TenantInfoConfigResponse(tenantId=" + this.getTenantId() + ", tenantAppKey=" + this.getTenantAppKey() + ", tenantCode=" + this.getTenantCode() + ", configs=" + this.getConfigs() + ")";
    }
}
