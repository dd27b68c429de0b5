/*
 * Lazy component whose Inject field needs a Runnable bean that the plugin context lacks, so
 * creating it fails.
 */
package demo.app;

import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Lazy
@Component
public class BrokenBean {
    @Inject
    private Runnable missing;
}
