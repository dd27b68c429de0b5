// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.entity;

import java.util.Date;

import lombok.Data;

/**
 * A user's config value under a key, in a tenant.
 */
@Data
public class UserConfigEntity {

    private Long id;

    private Long tenantId;

    private Long userId;

    private String key;

    private String value;

    private String desc;

    private Date gmtCreate;

    private Date gmtUpdate;
}
