/*
 * MyBatis-Plus mapping of a t_traffic_record_script row: a cleaning script stored with the tenant
 * code, app, service and module id it belongs to.
 */
package io.miroren.takin.web.plugin.traffic.recorder.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 应用服务的清洗脚本(QLExpress)
 */
@Data
@TableName("t_traffic_record_script")
public class TrafficRecordScriptEntity {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String tenantCode;

    private String appName;

    private String serviceName;

    private Long moduleId;

    /**
     * The script is stored as text; nothing here parses or runs it.
     */
    private String clearScript;
}
