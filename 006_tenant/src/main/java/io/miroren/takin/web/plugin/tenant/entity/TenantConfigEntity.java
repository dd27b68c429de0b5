/*
 * MyBatis-Plus mapping of a t_tenant_config row: one key/value setting of a tenant in an
 * environment, with a status and an isDeleted column.
 */
package io.miroren.takin.web.plugin.tenant.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 租户配置
 */
@Data
@TableName("t_tenant_config")
public class TenantConfigEntity {

    /**
     * The database assigns the id on insert (IdType.AUTO).
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private Long tenantId;

    private String envCode;

    /**
     * Backquoted so that SQL reads key, value and desc as column names and not as keywords.
     */
    @TableField("`key`")
    private String key;

    @TableField("`value`")
    private String value;

    @TableField("`desc`")
    private String desc;

    private Integer status;

    private Integer isDeleted;

    private Date gmtCreate;

    private Date gmtUpdate;
}
