// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.ext.entity.tenant;

import java.util.List;

import lombok.Data;

/**
 * A tenant with its environments.
 */
@Data
public class TenantInfoExt {

    private Long tenantId;

    private String tenantCode;

    private String tenantName;

    private String tenantNick;

    private String tenantAppKey;

    private List<TenantEnv> envs;

    /**
     * An environment of a tenant; source 0 is built in, 1 added by a tenant admin.
     */
    @Data
    public static class TenantEnv {

        private Long id;

        private String envCode;

        private String envName;

        private String desc;

        private Boolean isDefault;

        private String securityCenterDomain;

        private Integer source;
    }
}
