/*
 * MyBatis-Plus mapping of a t_tenant_env_ref row: one environment of a tenant, with a display
 * name, a default flag and a source code that TenantEnvRefListResult reads.
 */
package io.miroren.takin.web.plugin.tenant.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 租户环境
 */
@Data
@TableName("t_tenant_env_ref")
public class TenantEnvRefEntity {

    @TableId(type = IdType.AUTO)
    private Long id;

    private Long tenantId;

    private String envCode;

    private String envName;

    /**
     * Backquoted because desc is an SQL keyword.
     */
    @TableField("`desc`")
    private String desc;

    /**
     * Boxed, so the value may be null; TenantEnvRefListResult treats null as not default.
     */
    private Boolean isDefault;

    /**
     * 0 内置环境, 1 租户管理员新增的环境
     */
    private Integer source;

    private Integer isDeleted;

    private Date gmtCreate;

    private Date gmtUpdate;
}
