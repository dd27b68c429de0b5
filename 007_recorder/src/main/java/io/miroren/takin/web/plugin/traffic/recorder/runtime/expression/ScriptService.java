/*
 * Wraps a QLExpress runner that evaluates script expressions against recorded traffic. start()
 * must run before any execute call, because it creates the runner and registers the jsonAttr,
 * jsonToMap and removeB operators plus NumberUtils.toInt as toInt. Each execute overload builds a
 * variable map and hands it to the map-based overload. That overload copies the map into a fresh
 * context, prefixes the init script and runs the expression, logging any evaluation error and
 * returning null.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime.expression;

import com.google.common.collect.Maps;
import com.ql.util.express.DefaultContext;
import com.ql.util.express.ExpressRunner;

import io.miroren.takin.web.plugin.traffic.recorder.dataobject.RecorderDO;

import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptService {

    private static final Logger log = LoggerFactory.getLogger(ScriptService.class);

    private ExpressRunner runner;
    private String initScript;

    public void start() {
        runner = new ExpressRunner();
        initScript = "";
        runner.addFunction("jsonAttr",new JsonPathUDF());
        runner.addFunction("jsonToMap",new JsonToMapUDF());
        runner.addFunction("removeB",new RemoveBracketsUDF());
        try {
            // If registering toInt fails, the error is only logged, so start() still completes and
            // the other functions remain usable.
            runner.addFunctionOfClassMethod("toInt", NumberUtils.class, "toInt", new Class[] {String.class}, null);
        } catch (Exception e) {
            log.error("Add toInt method error",e);
        }
    }

    /**
     * Exposes eight record fields as script variables, so an expression such as
     * jsonAttr(responseBody, '$.code') can read the recorded payload.
     */
    public Map<String, Object> execute(String express,RecorderDO recorderDO) {
        Map<String,Object> manyObjects= Maps.newHashMap();
        manyObjects.put("requestHeader",recorderDO.getRequestHeader());
        manyObjects.put("requestBody",recorderDO.getRequestBody());
        manyObjects.put("responseHeader",recorderDO.getResponseHeader());
        manyObjects.put("responseBody",recorderDO.getResponseBody());
        manyObjects.put("tenantCode",recorderDO.getTenantCode());
        manyObjects.put("appName",recorderDO.getAppName());
        manyObjects.put("serviceType",recorderDO.getServiceType());
        manyObjects.put("kind",recorderDO.getKind());
        return execute(express,manyObjects);
    }

    <T> T execute(String express,  String aliasName, Object obj) {
        Map<String,Object> manyObjects= Maps.newHashMap();
        manyObjects.put(aliasName,obj);
        return execute(express,manyObjects);
    }

    <T> T execute(String express, Map<String, Object> manyObjects) {
        DefaultContext<String, Object> context = new DefaultContext<>();
        context.putAll(manyObjects);
        express = initScript + express;
        try {
            // The result is cast unchecked to the caller's type, so a type mismatch surfaces at
            // the call site, not here.
            return (T)runner.execute(express, context, null, true, false);
        } catch (Exception e) {
            log.error("Eval qlexpress error.",e);
        }
        return null;
    }


}
