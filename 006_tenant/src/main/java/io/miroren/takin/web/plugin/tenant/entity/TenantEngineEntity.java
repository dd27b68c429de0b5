/*
 * MyBatis-Plus mapping of a t_tenant_engine row, which links an engine id to a tenant and an
 * environment with a type code.
 */
package io.miroren.takin.web.plugin.tenant.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 压测引擎集群
 */
@Data
@TableName("t_tenant_engine")
public class TenantEngineEntity {

    /**
     * The database assigns the id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String engineId;

    private Long tenantId;

    private String envCode;

    /**
     * 见 EngineType
     */
    private Integer type;
}
