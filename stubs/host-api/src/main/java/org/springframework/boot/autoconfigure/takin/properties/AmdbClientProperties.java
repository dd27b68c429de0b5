// Stand-in for the host web application (not part of the platform's shipped code).
package org.springframework.boot.autoconfigure.takin.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Where AMDB answers: takin.amdb.url.amdb.
 */
@Data
@ConfigurationProperties(prefix = "takin.amdb")
public class AmdbClientProperties {

    private Url url = new Url();

    @Data
    public static class Url {

        private String amdb;
    }
}
