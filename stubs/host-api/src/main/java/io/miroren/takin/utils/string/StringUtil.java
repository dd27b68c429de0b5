// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.utils.string;

import org.apache.commons.lang3.StringUtils;

/**
 * Blank checks of strings.
 */
public class StringUtil {

    public static boolean isBlank(String value) {
        return StringUtils.isBlank(value);
    }

    public static boolean isNotBlank(String value) {
        return StringUtils.isNotBlank(value);
    }
}
