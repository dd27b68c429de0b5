// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.common.utils;

import java.util.function.Function;

/**
 * Null-safe value access.
 */
public class CommonUtil {

    /**
     * The function's value for the object, or the default when the object or the value is null.
     */
    public static <T, R> R getValue(R defaultValue, T object, Function<T, R> function) {
        R value = object == null ? null : function.apply(object);
        return value == null ? defaultValue : value;
    }
}
