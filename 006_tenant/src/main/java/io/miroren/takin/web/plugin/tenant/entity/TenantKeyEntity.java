/*
 * MyBatis-Plus mapping of a t_tenant_key row: a versioned public/private key pair of one type for
 * a tenant and an environment.
 */
package io.miroren.takin.web.plugin.tenant.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 租户秘钥, 每次同步新增一个版本
 */
@Data
@TableName("t_tenant_key")
public class TenantKeyEntity {

    @TableId(type = IdType.AUTO)
    private Long id;

    private Long tenantId;

    private String tenantCode;

    private String envCode;

    /**
     * 见 TenantKeyEnum
     */
    private String type;

    /**
     * TenantKeyDAOImpl sorts by this value descending to find the newest pair.
     */
    private Integer version;

    private String publicKey;

    private String privateKey;

    private Date gmtCreate;

    /**
     * queryListForJob selects rows whose value is at or after a given time.
     */
    private Date gmtUpdate;
}
