/*
 * Per-page outcome handed to the listener's onNext. The task sets the processed count, the failure
 * count and the list of non-empty script output maps.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class RecorderClearResult implements Serializable {

    /**
     * Fixed serial version so serialized results stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = -2737623672913128774L;

    /**
     * 处理数量
     */
    private long processCount = 0L;
    /**
     * 处理失败数量
     */
    private long failedCount = 0L;
    /**
     * 处理时间
     */
    private long processTime = 0L;
    /**
     * 状态
     */
    private int status = 0;

    /**
     * 返回数据
     */
    private List<Map<String, Object>> result;
}
