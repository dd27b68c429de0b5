/*
 * Drives DefaultPluginPipeline directly, with recording steps in its pre and post chains and a
 * recording listener. It checks the order of events, the refusal of a duplicate id, the refusal to
 * unregister an unknown id, and how a failing processor is reported. JUnit creates a new instance
 * per test method, so each test gets fresh chains and a fresh pipeline.
 */
package io.miroren.takin.plugin.framework.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.miroren.takin.plugin.framework.core.pipeline.PluginInvocation;
import io.miroren.takin.plugin.framework.core.pipeline.impl.DefaultPluginPipeline;
import io.miroren.takin.plugin.framework.core.pipeline.impl.DefaultPluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.core.pipeline.processor.AbstractPluginPipelineProcessor;
import io.miroren.takin.plugin.framework.core.pipeline.processor.PluginPipelineProcessorChain;
import io.miroren.takin.plugin.framework.core.plugin.PluginListener;
import io.miroren.takin.plugin.framework.core.plugin.impl.PluginListenerChain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.pf4j.PluginWrapper;

class PluginPipelineTest {

    /**
     * Shared by every Step and by the listener, so one list shows the order across processors and
     * listeners.
     */
    private final List<String> events = new ArrayList<>();

    private final DefaultPluginPipelineProcessorChain pre = new DefaultPluginPipelineProcessorChain(new HashMap<>());
    private final DefaultPluginPipelineProcessorChain post = new DefaultPluginPipelineProcessorChain(new HashMap<>());
    private final PluginListenerChain listeners = new PluginListenerChain();
    private final DefaultPluginPipeline pipeline = new DefaultPluginPipeline(pre, post, listeners, new HashMap<>());

    /** Records each step, then hands on, unless told to fail for one plugin. */
    class Step extends AbstractPluginPipelineProcessor {
        final String name;
        final String failFor;

        Step(String name, String failFor) {
            this.name = name;
            this.failFor = failFor;
        }

        @Override
        public void onRegistry(PluginInvocation info, PluginPipelineProcessorChain chain) throws Throwable {
            record("reg", info);
            chain.onRegistry(info);
        }

        @Override
        public void onUnRegistry(PluginInvocation info, PluginPipelineProcessorChain chain) throws Throwable {
            record("unreg", info);
            chain.onUnRegistry(info);
        }

        private void record(String phase, PluginInvocation info) {
            String id = info.getPluginWrapper().getPluginId();
            events.add(name + ":" + phase + ":" + id);
            // With failFor null no id matches, since equals(null) is false. The event is recorded
            // before the throw, so a failing step still shows up in the list.
            if (id.equals(failFor)) {
                throw new IllegalStateException("boom");
            }
        }
    }

    static PluginInvocation invocation(String id) {
        PluginWrapper wrapper = Mockito.mock(PluginWrapper.class);
        Mockito.when(wrapper.getPluginId()).thenReturn(id);
        // The steps read only the mocked plugin id, so the pf4j manager and the configuration can
        // be null.
        return new PluginInvocation(wrapper, null, null, new HashMap<>());
    }

    private void listen() {
        listeners.addListener(new PluginListener() {
            public void onRegistry(String pluginId) { events.add("listener:reg:" + pluginId); }
            public void onUnRegistry(String pluginId) { events.add("listener:unreg:" + pluginId); }
            public void onError(String pluginId, Throwable e) { events.add("listener:error:" + pluginId); }
        });
    }

    @Test
    void registersReadiesAndUnregistersThroughProcessorsAndListeners() throws Throwable {
        pre.addPluginPipelineProcessor(new Step("a", null));
        pre.addPluginPipelineProcessor(new Step("b", null));
        post.addPluginPipelineProcessor(new Step("p", null));
        listen();

        // Expected order: pre steps a then b, then post step p, then the listener; unregistration
        // repeats the same order.
        pipeline.onRegistry(invocation("one"));
        pipeline.doReady();
        pipeline.onUnRegistry("one");
        pipeline.doUnReady();

        assertEquals(List.of("a:reg:one", "b:reg:one", "p:reg:one", "listener:reg:one",
            "a:unreg:one", "b:unreg:one", "p:unreg:one", "listener:unreg:one"), events);
        // Once unregistered, the id is unknown, so unregistering it again throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> pipeline.onUnRegistry("one"));
    }

    @Test
    void refusesDuplicateIdBeforeAnyProcessorRuns() throws Throwable {
        pre.addPluginPipelineProcessor(new Step("a", null));
        pipeline.onRegistry(invocation("one"));
        // Cleared so that the check below sees only what the second, duplicate registration
        // records.
        events.clear();

        assertThrows(IllegalStateException.class, () -> pipeline.onRegistry(invocation("one")));
        // The empty list shows that the duplicate id is refused before step a runs.
        assertEquals(List.of(), events);
    }

    @Test
    void aFailingProcessorReachesTheErrorListenersAndTheNextPluginPassesEveryProcessor() throws Throwable {
        pre.addPluginPipelineProcessor(new Step("a", null));
        pre.addPluginPipelineProcessor(new Step("b", "bad"));
        pre.addPluginPipelineProcessor(new Step("c", null));
        listen();

        // Step b throws for bad, so c never runs for it; the error listener is called and the
        // exception still reaches the caller.
        assertThrows(IllegalStateException.class, () -> pipeline.onRegistry(invocation("bad")));
        pipeline.onRegistry(invocation("good"));
        pipeline.onRegistry(invocation("other"));
        assertEquals(List.of("a:reg:bad", "b:reg:bad", "listener:error:bad", "a:reg:good", "b:reg:good", "c:reg:good",
            "a:reg:other", "b:reg:other", "c:reg:other"), events);
        // The failed plugin was not kept as registered, so it cannot be unregistered.
        assertThrows(IllegalArgumentException.class, () -> pipeline.onUnRegistry("bad"));

        events.clear();
        // d is added after good and other were registered, yet it still runs when they are
        // unregistered, so the chain is read at call time.
        pre.addPluginPipelineProcessor(new Step("d", "good"));
        // d fails for good after a, b and c have recorded; the listener gets the error, and other
        // then passes all four steps.
        assertThrows(IllegalStateException.class, () -> pipeline.onUnRegistry("good"));
        pipeline.onUnRegistry("other");
        assertEquals(List.of("a:unreg:good", "b:unreg:good", "c:unreg:good", "d:unreg:good", "listener:error:good",
            "a:unreg:other", "b:unreg:other", "c:unreg:other", "d:unreg:other"), events);
    }
}
