/*
 * Pairs an application name with its creation time.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.response;

import java.util.Date;

import lombok.Data;

@Data
public class ApplicationResponse {

    private String appName;

    private Date gmtCreate;
}
