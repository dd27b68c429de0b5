/*
 * Wraps a single message string, and the all-args constructor takes just msg.
 */
package io.miroren.takin.web.plugin.tenant.pojo.response;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 操作结果文本
 */
@Data
@AllArgsConstructor
public class TenantInfoStringResponse {

    private String msg;
}
