/*
 * A QLExpress operator that strips one doubled brace from each end of a string; any other input
 * comes back unchanged.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime.expression;

import com.ql.util.express.Operator;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * 去掉json首尾多余的一层花括号：以{{开头时去掉首字符，以}}结尾时去掉尾字符
 */

public class RemoveBracketsUDF extends Operator implements Serializable {


    private static final long serialVersionUID = 3766688911477619264L;

    @Override
    public String executeInner(Object[] objects) {
        // String.valueOf turns a null argument into the text "null", which passes the blank check
        // and is returned unchanged.
        String jsonWithBracket = String.valueOf(objects[0]);
        if (StringUtils.isNotBlank(jsonWithBracket)){
            if (StringUtils.startsWith(jsonWithBracket,"{{")){
                // Example: "{{a}}" becomes "{a}}" here, and the end check below then gives "{a}".
                jsonWithBracket = StringUtils.substring(jsonWithBracket, 1);
            }
            if (StringUtils.endsWith(jsonWithBracket,"}}")){
                jsonWithBracket = StringUtils.substring(jsonWithBracket, 0,jsonWithBracket.length()-1);
            }
        }
        return jsonWithBracket;
    }
}
