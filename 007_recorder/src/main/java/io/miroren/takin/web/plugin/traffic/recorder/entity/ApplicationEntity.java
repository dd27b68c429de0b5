/*
 * MyBatis-Plus mapping of a t_application_mnt row with the application's name, tenant, environment
 * and creation time.
 */
package io.miroren.takin.web.plugin.traffic.recorder.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 应用
 */
@Data
@TableName("t_application_mnt")
public class ApplicationEntity {

    /**
     * The primary key is applicationId, and the database generates it.
     */
    @TableId(type = IdType.AUTO)
    private Long applicationId;

    private String applicationName;

    private Long tenantId;

    private String envCode;

    private Date createTime;
}
