// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.utils.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to objects.
 */
public class JsonHelper {

    public static <T> T json2Bean(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
