package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 删除租户配置 过滤条件
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TenantConfigDeleteParam extends TenantConfigParam {
}
