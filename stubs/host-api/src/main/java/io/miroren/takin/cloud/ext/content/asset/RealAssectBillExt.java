// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.content.asset;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A finished pressure test: average concurrency and duration in seconds.
 */
@Data
public class RealAssectBillExt {

    private BigDecimal avgConcurrenceNum;

    private Long pressureTotalTime;
}
