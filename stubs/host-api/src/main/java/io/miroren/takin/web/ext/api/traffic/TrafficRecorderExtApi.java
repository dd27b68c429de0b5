// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.ext.api.traffic;

import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderExtResponse;
import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderQueryExt;

import java.util.List;

import org.pf4j.ExtensionPoint;

/**
 * Extension point of recorded traffic: the platform takes request templates from it.
 */
public interface TrafficRecorderExtApi extends ExtensionPoint {

    List<TrafficRecorderExtResponse> listTrafficRecorder(TrafficRecorderQueryExt queryExt);

    List<TrafficRecorderExtResponse> getTemplate(TrafficRecorderQueryExt queryExt);

    Long getTemplateCount(TrafficRecorderQueryExt queryExt);
}
