/*
 * Carries one service entry of a response: app name, service name, service type, creation date and
 * kind, with plain getters and setters. Equality and hashing look only at the service name, so
 * instances that differ in any other field still compare equal.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.response;

import java.util.Date;

public class ServiceResponse {
    private String appName;
    private String serviceName;
    private Integer serviceType;
    private Date gmtCreate;
    private Integer kind;


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof ServiceResponse) {
            ServiceResponse vo = (ServiceResponse) obj;
            // Compares serviceName alone and ignores appName, type, date and kind, so one service
            // name under two different apps yields true.
            return vo.serviceName.equals(this.serviceName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two methods
        // consistent.
        return this.serviceName.hashCode();
    }


    public String getAppName() {
        return appName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public Integer getKind() {
        return kind;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }
}
