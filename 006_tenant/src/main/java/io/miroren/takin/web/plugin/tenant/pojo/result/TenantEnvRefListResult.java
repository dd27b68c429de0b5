/*
 * Adds edit and delete rules to an environment row, based on its source and its default flag.
 */
package io.miroren.takin.web.plugin.tenant.pojo.result;

import io.miroren.takin.web.plugin.tenant.entity.TenantEnvRefEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 租户环境: 只有租户管理员新增的环境可以编辑, 其中非默认环境可以删除
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TenantEnvRefListResult extends TenantEnvRefEntity {

    public boolean canEdit() {
        // A null source gives false.
        return Integer.valueOf(1).equals(getSource());
    }

    public boolean canDeleted() {
        // For example, a row with source 1 and isDefault null can be deleted.
        return canEdit() && !Boolean.TRUE.equals(getIsDefault());
    }
}
