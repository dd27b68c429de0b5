/*
 * Two config states, each pairing an integer status with a Chinese label, plus helpers that build
 * success or failure messages from a status.
 */
package io.miroren.takin.web.plugin.tenant.common.enums;

public enum ConfigStatusEnum {

    /**
     * 启动
     */
    ENABLE(1, "启动"),

    /**
     * 停用
     */
    DISABLE(0, "停用");

    private Integer status;

    private String desc;

    /**
     * Only a status equal to 1 gives the enable text; 0, null or any other value, such as 2, falls
     * to the disable text.
     */
    public static String success(Integer status) {
        return ENABLE.getStatus().equals(status) ? ENABLE.getDesc() + "成功" : DISABLE.getDesc() + "成功";
    }

    /**
     * Same choice as success, but with the failure suffix.
     */
    public static String fail(Integer status) {
        return ENABLE.getStatus().equals(status) ? ENABLE.getDesc() + "失败" : DISABLE.getDesc() + "失败";
    }

    ConfigStatusEnum(Integer code, String desc) {
        this.status = code;
        this.desc = desc;
    }

    public Integer getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

}
