// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.common.enums.tenant;

import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The environments every tenant starts with; test is the default.
 */
@Getter
@AllArgsConstructor
public enum TenantEnvEnum {
    TEST("test", "测试环境", true),
    PROD("prod", "生产环境", false);

    private final String envCode;
    private final String envName;
    private final boolean isDefault;

    public static List<TenantInfoExt.TenantEnv> getEnvs() {
        return Arrays.stream(values()).map(value -> {
            TenantInfoExt.TenantEnv env = new TenantInfoExt.TenantEnv();
            env.setEnvCode(value.envCode);
            env.setEnvName(value.envName);
            env.setDesc(value.envName);
            env.setIsDefault(value.isDefault);
            env.setSource(0);
            return env;
        }).collect(Collectors.toList());
    }
}
