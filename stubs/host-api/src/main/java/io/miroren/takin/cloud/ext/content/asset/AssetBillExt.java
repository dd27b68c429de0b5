// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.content.asset;

import lombok.Data;

/**
 * A planned pressure test: concurrency and duration in seconds.
 */
@Data
public class AssetBillExt {

    private Integer concurrenceNum;

    private Long pressureTotalTime;
}
