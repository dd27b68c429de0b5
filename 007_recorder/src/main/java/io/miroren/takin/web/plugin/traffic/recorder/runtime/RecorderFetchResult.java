/*
 * Carries either a total count from fetchCount or one page of records from fetch; the shown task
 * fills only one of these.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderDO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RecorderFetchResult implements Serializable {
    /**
     * Boxed, so it stays null on page results.
     */
    private Long totalCount;

    private int offset;

    private int limit;

    List<RecorderDO> recorderDOS;

}
