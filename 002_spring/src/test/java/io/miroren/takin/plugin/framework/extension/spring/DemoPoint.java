package io.miroren.takin.plugin.framework.extension.spring;

import org.pf4j.ExtensionPoint;

/** Extension point that the demo test plugin implements. */
public interface DemoPoint extends ExtensionPoint {
    String describe();
}
