/*
 * Registration request for a tenant engine, carrying a private-model flag, extra data and a public
 * key.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantengine;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Data
public class TenantEngineRegisterRequest{

    /**
     * Boxed so that an unset value stays null rather than false.
     */
    private Boolean privateModel;

    private String extra;

    private String publicKey;

    /**
     * Private model unless explicitly set to false.
     */
    public boolean isPrivateModel() {
        return !Boolean.FALSE.equals(privateModel);
    }
}
