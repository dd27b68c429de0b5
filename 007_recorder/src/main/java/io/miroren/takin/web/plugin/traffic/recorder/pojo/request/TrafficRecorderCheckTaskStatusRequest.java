/*
 * Request body naming, by its id, the recording task whose status is checked.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.request;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class TrafficRecorderCheckTaskStatusRequest {

    @ApiModelProperty("任务ID")
    private Long taskId;
}
