/*
 * Builds fixed sample CSV content: ten rows with userName and captcha columns, a header list, and
 * data rows whose values follow the header order. convert wraps each raw string into a
 * RequestBodyEntity.
 */
package io.miroren.takin.web.plugin.traffic.recorder.util;

import com.google.common.collect.Lists;

import io.miroren.takin.web.plugin.traffic.recorder.entity.RequestBodyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CSVUtil {

    public static List<Map<String, Object>> getMapList() {
        List<Map<String, Object>> mapList = Lists.newArrayList();

        for (int i = 0; i < 10; i++) {
            Map<String, Object> map = new HashMap<>();
            // Row i gets a suffix of i, e.g. i=3 gives "sampleuser3".
            map.put("userName", "sampleuser" + i);
            map.put("captcha", "O1OTAy" + i);
            mapList.add(map);
        }
        return mapList;
    }

    public static List<List<String>> getHeaders() {
        List<List<String>> headersList = Lists.newArrayList();

        List<Map<String, Object>> mapList = getMapList();
        // Headers come from the first row's HashMap key set. getData builds its rows from a key
        // set made the same way, so values line up with headers. The column order is whatever
        // HashMap iteration gives, not insertion order.
        Set<String> headers = mapList.get(0).keySet();

        headers.forEach(header -> {
            // Each header is wrapped in its own one-element list, giving a list of single-cell
            // header columns.
            List<String> headerList = Lists.newArrayList();
            headerList.add(header);
            headersList.add(headerList);
        });
        return headersList;
    }

    public static List<List<Object>> getData() {
        List<Map<String, Object>> mapList = getMapList();
        Set<String> headers = mapList.get(0).keySet();

        List<List<Object>> lists = new ArrayList<>();
        mapList.forEach(map -> {
            List<Object> values = Lists.newArrayList();

            headers.forEach(header -> {
                values.add(map.get(header));
            });
            lists.add(values);
        });

        return lists;
    }

    /**
     * Creates one entity per input string, in input order. An empty input list gives an empty
     * result.
     */
    public static List<RequestBodyEntity> convert(List<String> dataMapList) {
        List<RequestBodyEntity> requestBodyEntities = new ArrayList<>();
        dataMapList.forEach(dataMap -> {
            RequestBodyEntity requestBody = new RequestBodyEntity();
            requestBody.setRequestBody(dataMap);
            requestBodyEntities.add(requestBody);
        });
        return requestBodyEntities;
    }


}
