/*
 * pf4j extension of the demo plugin. describe reports the greeting property and whether the
 * controller was injected, so a fully filled instance gives from-plugin:true.
 */
package demo.app;

import demo.base.Greeter;

import io.miroren.takin.plugin.framework.extension.spring.DemoPoint;

import javax.annotation.Resource;

import org.pf4j.Extension;
import org.springframework.beans.factory.annotation.Value;

@Extension
public class DemoGreeting implements DemoPoint {
    @Resource
    private DemoController demoController;
    @Value("${demo.greeting}")
    private String greeting;

    @Override
    public String describe() {
        return greeting + ":" + (demoController != null);
    }
}
