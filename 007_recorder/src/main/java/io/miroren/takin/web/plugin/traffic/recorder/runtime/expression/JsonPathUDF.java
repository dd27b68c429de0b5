/*
 * A QLExpress operator: it parses the string form of its first argument as JSON with fastjson,
 * then evaluates its second argument as a JSONPath expression on the result.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime.expression;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.ql.util.express.Operator;

import java.io.Serializable;

public class JsonPathUDF extends Operator implements Serializable {


    private static final long serialVersionUID = 3766688911477619264L;

    @Override
    public Object executeInner(Object[] objects) {
         Object json=JSON.parse(String.valueOf(objects[0]));
         String express=String.valueOf(objects[1]);
         return JSONPath.eval(json,express);
    }
}
