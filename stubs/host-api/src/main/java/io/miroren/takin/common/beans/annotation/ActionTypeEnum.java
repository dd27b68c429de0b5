// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.common.beans.annotation;

/**
 * The kind of action a permission check is about.
 */
public enum ActionTypeEnum {
    QUERY,
    CREATE
}
