// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.parent.exception.entity;

/**
 * An error with a code and a default text.
 */
public interface ExceptionReadable {

    String getErrorCode();

    String getDefaultValue();
}
