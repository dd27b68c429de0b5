package io.miroren.takin.web.plugin.traffic.recorder.runtime;

import java.io.Serializable;

import lombok.Data;

/**
 * 清洗脚本
 */
@Data
public class RecorderClearScript implements Serializable {

    /**
     * 处理每条流量的 QLExpress 脚本, 返回清洗后的字段
     */
    private String process;
}
