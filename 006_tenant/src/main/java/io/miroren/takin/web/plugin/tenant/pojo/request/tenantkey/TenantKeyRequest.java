/*
 * Carries one public/private key pair identified by a tenant code and an environment code.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey;

import lombok.Data;

/**
 * 同步租户秘钥
 */
@Data
public class TenantKeyRequest {

    private String tenantCode;

    private String envCode;

    private String publicKey;

    private String privateKey;

    /**
     * 见 TenantKeyEnum, 为空时为租户秘钥
     */
    private String type;
}
