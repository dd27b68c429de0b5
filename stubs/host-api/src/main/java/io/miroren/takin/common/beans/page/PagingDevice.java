// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.common.beans.page;

import lombok.Data;

/**
 * Paging parameters of a request; current counts pages from 0.
 */
@Data
public class PagingDevice {

    private int current = 0;

    private int pageSize = 20;

    public int getCurrentPage() {
        return current;
    }
}
