// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Where a request's tenant context came from.
 */
@Getter
@AllArgsConstructor
public enum ContextSourceEnum {
    FRONT(0),
    JOB(1),
    TENANT_SWITCH(2);

    private final Integer code;
}
