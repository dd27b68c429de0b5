/*
 * Holds one tenant's code, app key and id, the ids of its users, and a map from string keys to
 * lists of strings, which the API doc labels environment plus application list. Every accessor
 * reads or writes a field directly, so the lists and map are shared with whoever set them. equals
 * and hashCode use all five fields through the getters, and toString prints them in the same
 * order.
 */
package io.miroren.takin.web.plugin.tenant.pojo.response;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

public class TenantApplicationResponse {
    @ApiModelProperty("租户code")
    private String tenantCode;
    @ApiModelProperty("租户key")
    private String tenantAppKey;

    @ApiModelProperty("租户id")
    private Long tenantId;

    @ApiModelProperty("租户下所有用户id")
    private List<Long> userIds;

    /**
     * The setter stores the caller's map as is, so changing it afterwards also changes this
     * object's equals and hashCode results.
     */
    @ApiModelProperty("环境+应用列表")
    private Map<String, List<String>> envAppMap;

    public String getTenantCode() {
        return tenantCode;
    }

    public String getTenantAppKey() {
        return tenantAppKey;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public Map<String, List<String>> getEnvAppMap() {
        return envAppMap;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTenantAppKey(String tenantAppKey) {
        this.tenantAppKey = tenantAppKey;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public void setEnvAppMap(Map<String, List<String>> envAppMap) {
        this.envAppMap = envAppMap;
    }

    @Override
    public boolean equals(Object o) {
        // Returning at once on identity skips the five field comparisons.
        if (o == this) {
            return true;
        }
        if (!(o instanceof TenantApplicationResponse)) {
            return false;
        }
        TenantApplicationResponse other = (TenantApplicationResponse) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to reject this type makes equals false in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$tenantCode = this.getTenantCode();
        Object other$tenantCode = other.getTenantCode();
        // This test is null-safe: two nulls count as equal, and a null on only one side is
        // unequal. The same test repeats for each field below.
        if (this$tenantCode == null ? other$tenantCode != null : !this$tenantCode.equals(other$tenantCode)) {
            return false;
        }
        Object this$tenantAppKey = this.getTenantAppKey();
        Object other$tenantAppKey = other.getTenantAppKey();
        if (this$tenantAppKey == null ? other$tenantAppKey != null : !this$tenantAppKey.equals(other$tenantAppKey)) {
            return false;
        }
        Object this$tenantId = this.getTenantId();
        Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) {
            return false;
        }
        Object this$userIds = this.getUserIds();
        Object other$userIds = other.getUserIds();
        // List.equals compares elements in order, so the same ids in a different order are
        // unequal.
        if (this$userIds == null ? other$userIds != null : !this$userIds.equals(other$userIds)) {
            return false;
        }
        Object this$envAppMap = this.getEnvAppMap();
        Object other$envAppMap = other.getEnvAppMap();
        // Map.equals compares entry sets, so key order does not matter, but each list value is
        // still compared in order.
        if (this$envAppMap == null ? other$envAppMap != null : !this$envAppMap.equals(other$envAppMap)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TenantApplicationResponse;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result = result * 59 + field hash, with 43 standing in for null.
        // With all five fields null: 1*59+43=102, 102*59+43=6061, then 357642, then 21100921, then
        // 1244954382. Any field used by equals must be folded in here too.
        int PRIME = 59;
        int result = 1;
        Object $tenantCode = this.getTenantCode();
        result = result * PRIME + ($tenantCode == null ? 43 : $tenantCode.hashCode());
        Object $tenantAppKey = this.getTenantAppKey();
        result = result * PRIME + ($tenantAppKey == null ? 43 : $tenantAppKey.hashCode());
        Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        Object $userIds = this.getUserIds();
        result = result * PRIME + ($userIds == null ? 43 : $userIds.hashCode());
        Object $envAppMap = this.getEnvAppMap();
        result = result * PRIME + ($envAppMap == null ? 43 : $envAppMap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nulls print as "null", and the list and map print through their own toString.
        return "TenantApplicationResponse(tenantCode=" + this.getTenantCode() + ", tenantAppKey=" + this.getTenantAppKey() + ", tenantId=" + this.getTenantId() + ", userIds=" + this.getUserIds() + ", envAppMap=" + this.getEnvAppMap() + ")";
    }
}
