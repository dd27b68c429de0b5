/*
 * Holds no fields, so the Lombok annotations add only equals, hashCode and toString.
 */
package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;
import lombok.ToString;

@Data
@ToString(callSuper = true)
public class TenantEnvRefCreateParam {
}
