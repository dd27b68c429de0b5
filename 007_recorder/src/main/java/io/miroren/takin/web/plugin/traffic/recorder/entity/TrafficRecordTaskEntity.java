/*
 * Holds one row of table t_traffic_record_task for MyBatis-Plus, with Lombok generating the
 * accessors, equals, hashCode and toString.
 */
package io.miroren.takin.web.plugin.traffic.recorder.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.Date;

@Data
@TableName("t_traffic_record_task")
public class TrafficRecordTaskEntity {
    /**
     * The id comes from the database's auto-increment, and MyBatis-Plus writes the generated key
     * back into the entity after an insert.
     */
    @TableId(type = IdType.AUTO)
    private Long   id;
    private String  tenantCode;
    private String  appName;
    private String  serviceName;
    private Integer serviceType;
    private String  requestAddress;
    private String  clearScript;
    private String  taskConfig;
    private String  machineRoom;
    /**
     * The recording window's begin and end are java.util.Date, while the audit timestamps below
     * use LocalDateTime.
     */
    private Date    recordBeginTime;
    private Date    recordEndTime;
    private Long    processRows;
    private Long    processTime;
    private Integer status;
    private String  creator;
    private String  creatorName;
    private String  modifier;
    private String  modifierName;
    private LocalDateTime gmtCreate;
    private LocalDateTime gmtModify;

    private String systemCode;
    private String envCode;
    private Long   tenantId;
}
