// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.common.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON text of objects.
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
