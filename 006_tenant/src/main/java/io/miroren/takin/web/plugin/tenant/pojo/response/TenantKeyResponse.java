/*
 * Outgoing view of one tenant key version, carrying both the public and the private key strings.
 */
package io.miroren.takin.web.plugin.tenant.pojo.response;

import lombok.Data;

/**
 * 租户秘钥
 */
@Data
public class TenantKeyResponse {

    private Long tenantId;

    private String tenantCode;

    private String envCode;

    private String type;

    private Integer version;

    private String publicKey;

    private String privateKey;
}
