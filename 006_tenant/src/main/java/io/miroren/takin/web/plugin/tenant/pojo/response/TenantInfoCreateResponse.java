/*
 * Returned by insert, with the generated id and the key and code from the request.
 */
package io.miroren.takin.web.plugin.tenant.pojo.response;

import lombok.Data;

/**
 * 新增的租户
 */
@Data
public class TenantInfoCreateResponse {

    private Long id;

    private String key;

    private String code;
}
