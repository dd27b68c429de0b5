/*
 * Holds only the body text of one recorded request.
 */
package io.miroren.takin.web.plugin.traffic.recorder.entity;

import lombok.Data;

/**
 * 一条请求报文
 */
@Data
public class RequestBodyEntity {

    private String requestBody;
}
