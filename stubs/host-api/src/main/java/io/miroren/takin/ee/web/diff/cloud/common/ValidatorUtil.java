// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.cloud.common;

/**
 * Argument checks that fail with IllegalArgumentException.
 */
public class ValidatorUtil {

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
