// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.common.beans.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the module and action a handler needs a permission for. The stand-in host checks no
 * permissions.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthVerification {

    String moduleCode();

    ActionTypeEnum needAuth();
}
