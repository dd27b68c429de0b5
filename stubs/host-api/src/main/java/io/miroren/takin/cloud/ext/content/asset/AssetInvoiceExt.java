// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.content.asset;

import lombok.Data;

/**
 * A task's bill: who, for which resource, and the bill data.
 */
@Data
public class AssetInvoiceExt<T> {

    private Long taskId;

    private Long customerId;

    private Long operateId;

    private String operateName;

    private String resourceId;

    private Integer resourceType;

    private String resourceName;

    private T data;
}
