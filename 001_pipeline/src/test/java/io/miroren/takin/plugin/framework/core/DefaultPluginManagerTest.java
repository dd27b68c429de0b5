/*
 * Runs the manager end to end. It writes a plugin jar holding only a plugin.properties descriptor
 * into a temporary plugins root, and adds an extension whose pre-processor records each plugin it
 * sees. It then checks that init() registers the started plugin once and that stop() leaves it
 * stopped.
 */
package io.miroren.takin.plugin.framework.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.miroren.takin.plugin.framework.core.extension.ApplicationExtension;
import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.core.plugin.AbstractPlugin;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf4j.PluginState;
import org.pf4j.PluginWrapper;

class DefaultPluginManagerTest {

    /**
     * Public, static and with a PluginWrapper constructor, so pf4j's default plugin factory can
     * create it by reflection. The jar holds no class files, so the class must be found through
     * the test's own class path.
     */
    public static class DemoPlugin extends AbstractPlugin {
        public DemoPlugin(PluginWrapper wrapper) {
            super(wrapper);
        }
    }

    @Test
    void loadsStartsAndRegistersAPluginJar(@TempDir Path plugins) throws Exception {
        try (OutputStream out = Files.newOutputStream(plugins.resolve("demo.jar"));
             JarOutputStream jar = new JarOutputStream(out)) {
            jar.putNextEntry(new ZipEntry("plugin.properties"));
            jar.write(("plugin.id=demo\nplugin.version=1.0.0\nplugin.class=" + DemoPlugin.class.getName() + "\n")
                .getBytes(StandardCharsets.UTF_8));
        }
        List<String> seen = new ArrayList<>();
        // The lambda is the IConfiguration naming the plugins root; a null PluginFactory keeps
        // pf4j's default one.
        DefaultPluginManager manager = new DefaultPluginManager(() -> plugins, null);
        manager.addExtension(new ApplicationExtension() {
            public String key() {
                return "recording";
            }

            public List<PluginPipelineProcessor> getPluginPreProcessors() {
                return List.of(new AbstractPluginPipelineProcessor() {
                    public void onRegistry(PluginInvocation info, PluginPipelineProcessorChain chain) throws Throwable {
                        // Recording the state shows that registration happens after
                        // startPlugins(): the expected entry is STARTED:DemoPlugin.
                        seen.add(info.getPluginWrapper().getPluginState() + ":" + info.getPlugin().getClass().getSimpleName());
                        // Handing on lets any later processors and the listeners run.
                        chain.onRegistry(info);
                    }
                });
            }
        });

        manager.init();
        assertEquals(List.of(PluginState.STARTED + ":DemoPlugin"), seen);
        manager.stop();
        assertEquals(PluginState.STOPPED, manager.pf4jPluginManager.getPlugin("demo").getPluginState());
    }
}
