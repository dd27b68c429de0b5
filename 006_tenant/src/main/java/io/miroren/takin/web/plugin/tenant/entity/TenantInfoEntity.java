/*
 * MyBatis-Plus mapping of a t_tenant_info row that holds a tenant's app key, code, names and
 * status.
 */
package io.miroren.takin.web.plugin.tenant.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 租户
 */
@Data
@TableName("t_tenant_info")
public class TenantInfoEntity {

    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 租户 app key
     */
    @TableField("`key`")
    private String key;

    /**
     * TenantInfoServiceImpl looks tenants up by this code as well as by key and by id.
     */
    private String code;

    private String name;

    private String nick;

    private Integer status;

    private Integer isDeleted;

    private Date gmtCreate;

    private Date gmtUpdate;
}
