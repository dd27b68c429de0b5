// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import io.miroren.takin.cloud.ext.api.AssetExtApi;
import io.miroren.takin.plugin.framework.extension.spring.AutoPluginManager;
import io.miroren.takin.web.ext.api.traffic.TrafficRecorderExtApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Calls a method of the loaded extension of an extension point, as the platform does: the body is
 * the JSON array of the arguments, and the overload is the one whose parameters take their JSON
 * kinds (text, number, array, object).
 */
@RestController
public class ExtensionController {

    private static final Map<String, Class<?>> EXTENSION_POINTS = Map.of("AssetExtApi", AssetExtApi.class,
        "TrafficRecorderExtApi", TrafficRecorderExtApi.class);

    @Resource
    private AutoPluginManager autoPluginManager;

    @Resource
    private ObjectMapper objectMapper;

    @PostMapping("/api/ext/{point}/{method}")
    public Object call(@PathVariable("point") String point, @PathVariable("method") String name,
        @RequestBody ArrayNode args) throws Throwable {
        Class<?> type = EXTENSION_POINTS.get(point);
        Object extension = autoPluginManager.getExtensions(type).get(0);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method, args)) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = objectMapper.convertValue(args.get(i),
                        objectMapper.constructType(method.getGenericParameterTypes()[i]));
                }
                try {
                    return method.invoke(extension, values);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new IllegalArgumentException("no method " + point + "." + name + " takes " + args);
    }

    private static boolean accepts(Method method, ArrayNode args) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length != args.size()) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            JsonNode arg = args.get(i);
            Class<?> type = ClassUtils.resolvePrimitiveIfNecessary(types[i]);
            if (!arg.isNull() && (arg.isTextual() != (type == String.class)
                || arg.isNumber() != Number.class.isAssignableFrom(type)
                || arg.isArray() != Collection.class.isAssignableFrom(type))) {
                return false;
            }
        }
        return true;
    }
}
