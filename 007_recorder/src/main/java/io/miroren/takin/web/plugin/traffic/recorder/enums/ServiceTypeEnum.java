/*
 * Declares ServiceTypeEnum as a plain class holding no members.
 */
package io.miroren.takin.web.plugin.traffic.recorder.enums;

public class ServiceTypeEnum {
}
