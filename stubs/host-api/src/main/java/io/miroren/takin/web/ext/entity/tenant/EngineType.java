// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.ext.entity.tenant;

/**
 * Kinds of pressure engine clusters.
 */
public enum EngineType {

    /**
     * A cluster that every tenant may use.
     */
    COMMON(0);

    private final int type;

    EngineType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
