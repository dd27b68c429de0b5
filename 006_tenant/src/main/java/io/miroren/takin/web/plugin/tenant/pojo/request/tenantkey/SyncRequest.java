/*
 * Sync payload holding a tenant code, an environment, a tenant public key and a takin private key.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Data
public class SyncRequest {
    private String tenant_code;
    private String env;
    private String tenant_public_key;
    private String takin_private_key;

}
