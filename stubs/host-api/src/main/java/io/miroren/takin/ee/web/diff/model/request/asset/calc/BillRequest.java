// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.model.request.asset.calc;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A planned pressure test to price: concurrency and duration in seconds.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BillRequest extends ContextExt {

    private Integer concurrenceNum;

    private Long pressureTotalTime;
}
