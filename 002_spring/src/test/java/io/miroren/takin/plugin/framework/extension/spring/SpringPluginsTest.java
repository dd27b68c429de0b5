/*
 * Spring Boot integration test that runs a real web server on a random port with two plugins
 * compiled and jarred at startup. In a fixed order it checks what the Spring extensions give those
 * plugins: property precedence, injection across plugins, MyBatis mappers, separate contexts, pf4j
 * extensions, Swagger groups, logging configuration and shutdown. The order matters because the
 * last test stops the manager and closes the plugin contexts that the earlier tests use.
 */
package io.miroren.takin.plugin.framework.extension.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.miroren.takin.plugin.framework.core.exception.PluginInitException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.apache.log4j.Level;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.pf4j.PluginManager;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.context.PayloadApplicationEvent;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpringPluginsTest {

    /**
     * Payloads of every PayloadApplicationEvent that the main context delivers to Host.onEvent;
     * the list is static so the listener and the tests share it.
     */
    static final List<Object> MAIN_EVENTS = new ArrayList<>();

    @Configuration
    @EnableAutoConfiguration
    static class Host {
        @Bean
        AutoPluginManager autoPluginManager(JdbcTemplate jdbcTemplate) throws Exception {
            // The demo plugin's mappers insert into and read this table, so it is created before
            // the manager and its plugins exist.
            jdbcTemplate.execute("create table if not exists demo_item (id bigint auto_increment primary key, name varchar(64))");
            Path plugins = buildPlugins();
            AutoPluginManager manager = new AutoPluginManager(() -> plugins);
            // The extensions are added before the bean is handed to Spring. They cover context
            // setup, bean wiring, MyBatis and MyBatis-Plus, Swagger, and both logging systems.
            Stream.of(new SpringBaseExtension(), new SpringInitExtension(), new SpringBasicBeanExtension(),
                new SpringMybatisExtension(), new SpringMybatisPlusExtension(), new SwaggerExtension(),
                new SpringLog4jExtension(), new SpringLogbackExtension()).forEach(manager::addExtension);
            return manager;
        }

        @EventListener
        void onEvent(PayloadApplicationEvent<?> event) {
            MAIN_EVENTS.add(event.getPayload());
        }
    }

    /** Compiles src/test/plugins/{base,demo} and jars each with its other files. */
    static Path buildPlugins() throws IOException {
        Path plugins = Files.createTempDirectory("plugins");
        Path classes = Files.createTempDirectory("plugin-classes");
        // base is compiled first because demo's classpath includes the compiled base classes, e.g.
        // demo.app.DemoController needs demo.base.Greeter.
        for (String id : List.of("base", "demo")) {
            Path source = Paths.get("src/test/plugins", id);
            List<Path> files;
            try (Stream<Path> walk = Files.walk(source)) {
                files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            // -proc:none turns off annotation processing, so nothing generates the pf4j extension
            // index; the demo jar gets one written by hand below.
            List<String> args = new ArrayList<>(List.of("-proc:none", "-d", classes.resolve(id).toString(), "-cp",
                System.getProperty("java.class.path") + java.io.File.pathSeparator + classes.resolve("base")));
            files.stream().filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
            // The compiler returns 0 only on success, so any compile error fails the creation of
            // the host's manager bean.
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
            try (OutputStream out = Files.newOutputStream(plugins.resolve(id + ".jar"));
                 JarOutputStream jar = new JarOutputStream(out);
                 Stream<Path> compiled = Files.walk(classes.resolve(id))) {
                for (Path file : compiled.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // Entry names are relative to the output folder, e.g.
                    // classes/demo/demo/app/DemoController.class becomes
                    // demo/app/DemoController.class.
                    jar.putNextEntry(new ZipEntry(classes.resolve(id).relativize(file).toString()));
                    jar.write(Files.readAllBytes(file));
                }
                for (Path file : files) {
                    if (!file.toString().endsWith(".java")) {
                        // Non-Java files keep their path relative to the plugin's source folder,
                        // so a file at the top of that folder lands at the jar root.
                        jar.putNextEntry(new ZipEntry(source.relativize(file).toString()));
                        jar.write(Files.readAllBytes(file));
                    }
                }
                // Lists DemoGreeting as the only pf4j extension in the demo jar.
                if (id.equals("demo")) {
                    jar.putNextEntry(new ZipEntry("META-INF/extensions.idx"));
                    jar.write("demo.app.DemoGreeting\n".getBytes());
                }
            }
        }
        return plugins;
    }

    @Autowired
    AutoPluginManager manager;
    @Autowired
    ApplicationContext main;
    @Autowired
    TestRestTemplate rest;

    GenericApplicationContext pluginContext() {
        // The pf4j manager is a private field of AutoPluginManager and is read reflectively; the
        // plugin with id demo is looked up through it on every call.
        PluginManager pf4j = (PluginManager) ReflectionTestUtils.getField(manager, "pf4jPluginManager");
        return ((SpringPlugin) pf4j.getPlugin("demo").getPlugin()).getPluginApplicationContext();
    }

    @Test
    @Order(1)
    void controllerAnswersWithPropertiesInjectsAndMappers() {
        Map<?, ?> body = rest.getForObject("/demo/hello?name=alice", Map.class);
        assertEquals("from-plugin", body.get("greeting"));
        // from-host shows that a value from the host environment takes precedence over the
        // plugin's own property sources.
        assertEquals("from-host", body.get("overridden"));
        assertEquals("hello alice", body.get("byType"));
        assertEquals(true, body.get("sameByName"));
        assertEquals("alice", body.get("plain"));
        // At least one, because this very call inserted a row named alice before counting.
        assertTrue(((Number) body.get("xml")).longValue() >= 1);
    }

    @Test
    @Order(2)
    void beansLiveInTheirOwnNamedContext() {
        GenericApplicationContext context = pluginContext();
        // The plugin context's parent is the main context instance itself.
        assertSame(main, context.getParent());
        // Plugin beans carry the plugin id as a name prefix and are defined only in the plugin
        // context, not in the main one.
        assertTrue(context.containsBeanDefinition("demo.demoController"));
        assertFalse(main.containsBean("demo.demoController"));
        // BrokenBean is lazy, so its failing injection only shows up on this lookup; the loop then
        // walks to the innermost cause to check its message.
        Throwable error = assertThrows(Exception.class, () -> context.getBean("demo.brokenBean"));
        while (error.getCause() != null) {
            error = error.getCause();
        }
        assertTrue(error.getMessage().contains("can't found a satisfy dependency bean of type java.lang.Runnable"));
    }

    @Test
    @Order(3)
    void extensionComesBackWithItsFieldsSet() {
        List<DemoPoint> extensions = manager.getExtensions(DemoPoint.class);
        assertEquals(1, extensions.size());
        // from-plugin comes from the plugin's property, and true shows that the controller was
        // injected.
        assertEquals("from-plugin:true", extensions.get(0).describe());
    }

    @Test
    @Order(4)
    void controllersShowAsTheirOwnSwaggerGroup() {
        String docs = rest.getForObject("/v3/api-docs?group=demo", String.class);
        assertTrue(docs.contains("/demo/hello"), docs);
    }

    @Test
    @Order(5)
    void pluginLoggingConfigurationsAreApplied() {
        assertEquals(Level.DEBUG, org.apache.log4j.Logger.getLogger("demo.log4j").getLevel());
        assertEquals(ch.qos.logback.classic.Level.TRACE,
            ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger("demo.logback")).getLevel());
    }

    @Test
    @Order(6)
    void manualInitRefusedEventsStayAndStopClosesContexts() {
        // Spring has already initialized the manager, so calling init again is refused.
        assertThrows(PluginInitException.class, manager::init);
        pluginContext().publishEvent(new PayloadApplicationEvent<>(this, "plugin-only"));
        // An event published in the plugin context does not reach the main context's listener.
        assertFalse(MAIN_EVENTS.contains("plugin-only"));
        // Captured before stop so the assertion checks the same context instance that stop should
        // close.
        GenericApplicationContext context = pluginContext();
        manager.stop();
        assertFalse(context.isActive());
    }
}
