/*
 * A QLExpress operator that parses the string form of its first argument into a fastjson JSON
 * object and returns it as a map; any further arguments are ignored.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime.expression;

import com.alibaba.fastjson.JSON;
import com.ql.util.express.Operator;

import java.io.Serializable;
import java.util.Map;

public class JsonToMapUDF extends Operator implements Serializable {


    private static final long serialVersionUID = 3766688911477619264L;

    @Override
    public Map<String,Object> executeInner(Object[] objects) {
         return JSON.parseObject(String.valueOf(objects[0]));
    }
}
