// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.amdb.bean.common;

import lombok.Data;

/**
 * AMDB's reply.
 */
@Data
public class AmdbResult<T> {

    private boolean success;

    private T data;

    private Long total;
}
