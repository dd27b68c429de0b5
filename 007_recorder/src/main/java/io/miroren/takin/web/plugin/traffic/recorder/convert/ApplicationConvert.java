/*
 * Maps application entities to response objects, one at a time or over a list, copying the
 * application name into appName and the creation time into gmtCreate; no other field is carried
 * over.
 */
package io.miroren.takin.web.plugin.traffic.recorder.convert;

import io.miroren.takin.web.plugin.traffic.recorder.entity.ApplicationEntity;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.response.ApplicationResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ApplicationConvert
 */
public class ApplicationConvert {
    private ApplicationConvert(){}

    public static ApplicationResponse entityToResponse(ApplicationEntity entity){
        ApplicationResponse applicationResponse = new ApplicationResponse();
        applicationResponse.setAppName(entity.getApplicationName());
        applicationResponse.setGmtCreate(entity.getCreateTime());
        return applicationResponse;
    }

    public static List<ApplicationResponse> entityToResponses(List<ApplicationEntity> entityList){
        List<ApplicationResponse> applicationResponseList = new ArrayList<>();
        // Output keeps the input order and size, and an empty list yields an empty list.
        entityList.forEach( entity -> applicationResponseList.add(entityToResponse(entity)));
        return applicationResponseList;
    }
}
