// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.ext.entity;

import lombok.Data;

/**
 * The request's user as plugins see it.
 */
@Data
public class UserExt {

    private Long id;

    private String name;
}
