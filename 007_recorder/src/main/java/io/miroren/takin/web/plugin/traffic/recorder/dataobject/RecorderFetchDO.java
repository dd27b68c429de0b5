/*
 * Serializable filter for fetching recorded traffic by app, service, tenant, time window and
 * status-code category, with paging.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dataobject;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 录制流量的查询条件
 */
@Data
public class RecorderFetchDO implements Serializable {

    private String appName;

    private String serviceName;

    private String serviceType;

    private Integer kind;

    private String tenantCode;

    private Date recordBeginTime;

    private Date recordEndTime;

    /**
     * 状态码类别, 见 CodeTypeEnum
     */
    private Integer code;

    private String systemCode;

    /**
     * Primitive ints, so an offset or limit that is never set is 0, not null.
     */
    private int offset;

    private int limit;
}
