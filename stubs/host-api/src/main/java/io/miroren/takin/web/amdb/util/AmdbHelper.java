// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.amdb.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;
import io.miroren.takin.web.amdb.bean.common.AmdbResult;
import io.miroren.takin.web.common.exception.TakinWebException;

import java.util.List;

/**
 * Calls an AMDB endpoint with GET, the param's properties as the query string.
 */
public class AmdbHelper {

    private String url;

    private Object param;

    private String eventName;

    private ExceptionReadable exception;

    public static AmdbHelper builder() {
        return new AmdbHelper();
    }

    public AmdbHelper url(String url) {
        this.url = url;
        return this;
    }

    public AmdbHelper param(Object param) {
        this.param = param;
        return this;
    }

    public AmdbHelper eventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public AmdbHelper exception(ExceptionReadable exception) {
        this.exception = exception;
        return this;
    }

    /**
     * The reply's data as a list of the type; a failed call or reply throws TakinWebException.
     */
    public <T> AmdbResult<List<T>> list(Class<T> type) {
        AmdbResult<List<T>> result;
        try {
            result = JSON.parseObject(HttpUtil.get(url, BeanUtil.beanToMap(param, false, true)),
                new TypeReference<AmdbResult<List<T>>>(type) {});
        } catch (Exception e) {
            throw new TakinWebException(exception, eventName + "失败: " + e.getMessage());
        }
        if (result == null || !result.isSuccess()) {
            throw new TakinWebException(exception, eventName + "失败");
        }
        return result;
    }
}
