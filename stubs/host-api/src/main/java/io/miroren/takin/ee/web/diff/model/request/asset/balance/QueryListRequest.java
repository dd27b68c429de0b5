// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.model.request.asset.balance;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Filters a page of an account book's balance rows: times are "yyyy-MM-dd HH:mm:ss".
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QueryListRequest extends ContextExt {

    private int current;

    private int pageSize = 20;

    private Integer assetType;

    private String updateStartTime;

    private String updateEndTime;

    private List<Long> userIds;
}
