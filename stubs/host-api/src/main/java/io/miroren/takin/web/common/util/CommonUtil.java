// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.common.util;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;

/**
 * Bean list conversion.
 */
public class CommonUtil {

    /**
     * Copies each source bean's properties into a new target; null gives an empty list.
     */
    public static <S, T> List<T> list2list(List<S> sources, Class<T> targetClass) {
        if (sources == null) {
            return Collections.emptyList();
        }
        return sources.stream().map(source -> {
            T target = BeanUtils.instantiateClass(targetClass);
            BeanUtils.copyProperties(source, target);
            return target;
        }).collect(Collectors.toList());
    }
}
