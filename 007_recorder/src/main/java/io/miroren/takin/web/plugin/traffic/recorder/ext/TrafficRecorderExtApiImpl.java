/*
 * Serves the traffic-recorder extension API as a pf4j extension. Each query goes out to the
 * injected TrafficRecorderService beans and their answers are merged. Only services whose getType
 * equals one of two configured names take part: traffic.recorder.service or
 * traffic.recorder.one.service. The others are skipped. Lists are concatenated in the injected
 * list's order, and counts are summed.
 */
package io.miroren.takin.web.plugin.traffic.recorder.ext;

import io.miroren.takin.web.ext.api.traffic.TrafficRecorderExtApi;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderExtResponse;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderQueryExt;
import io.miroren.takin.web.plugin.traffic.recorder.service.TrafficRecorderService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@Extension
public class TrafficRecorderExtApiImpl implements TrafficRecorderExtApi {
    private static final Logger log = LoggerFactory.getLogger(TrafficRecorderExtApiImpl.class);
    @Value("${traffic.recorder.service}")
    private String serviceName;

    @Value("${traffic.recorder.one.service}")
    private String serviceOneName;

    @Resource
    private List<TrafficRecorderService> trafficRecorderServices;

    @Override
    public List<TrafficRecorderExtResponse> listTrafficRecorder(TrafficRecorderQueryExt queryExt) {
        List<TrafficRecorderExtResponse> list = Lists.newArrayList();
        for (TrafficRecorderService service : trafficRecorderServices) {
            // A service that matches both names is still queried only once, since both names are
            // tested in one condition. If no service matches, the result is an empty list.
            if (service.getType().equals(serviceName) || service.getType().equals(serviceOneName)) {
                list.addAll(service.getTrafficRecorder(queryExt));
            }
        }
        return list;
    }

    @Override
    public List<TrafficRecorderExtResponse> getTemplate(TrafficRecorderQueryExt queryExt) {
        List<TrafficRecorderExtResponse> list = Lists.newArrayList();
        for (TrafficRecorderService service : trafficRecorderServices) {
            if (service.getType().equals(serviceName) || service.getType().equals(serviceOneName)) {
                list.addAll(service.getTemplate(queryExt));
            }

        }
        return list;

    }

    @Override
    public Long getTemplateCount(TrafficRecorderQueryExt queryExt) {
        long count = 0L;
        for (TrafficRecorderService service : trafficRecorderServices) {
            if (service.getType().equals(serviceName) || service.getType().equals(serviceOneName)) {
                Long one = service.getTemplateCount(queryExt);
                // A null count from a service adds 0, so two services returning 5 and null give a
                // total of 5.
                count += one == null ? 0L : one;
            }
        }
        return count;
    }
}
