/*
 * Maps HTTP-style status-code classes to numeric codes and labels, with ANY (code 0) as the
 * fallback for lookups. Callers can turn a label into its code, or fetch every label.
 */
package io.miroren.takin.web.plugin.traffic.recorder.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

public enum CodeTypeEnum {
    ANY(0, "不限"),
    ONE(100, "1XX"),
    TWO(200, "2XX"),
    THREE(300, "3XX"),
    FOUR(400, "4XX"),
    FIVE(500, "5XX"),
    SIX(600, "6XX");

    private Integer code;
    private String label;

    CodeTypeEnum(Integer code, String label) {
        this.code = code;
        this.label = label;
    }

    public Integer getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Matching uses equals, so it is exact and case-sensitive. Both a null label and an unmatched
     * one give ANY's code 0: "4XX" gives 400, while "4xx" gives 0.
     */
    public static Integer getCodeByLabel(String label) {
        if (Objects.isNull(label)) {
            return ANY.getCode();
        }
        return Stream.of(CodeTypeEnum.values()).filter(type -> type.getLabel().equals(label)).findFirst().map(CodeTypeEnum::getCode).orElse(ANY.getCode());
    }

    /**
     * Builds a new list on each call, holding the seven labels in declaration order, starting with
     * ANY's.
     */
    public static List<String> getLabels() {
        List<String> codeLabels = new ArrayList<>();
        Arrays.stream(CodeTypeEnum.values()).forEach(item -> {
            codeLabels.add(item.getLabel());
        });
        return codeLabels;
    }

}
