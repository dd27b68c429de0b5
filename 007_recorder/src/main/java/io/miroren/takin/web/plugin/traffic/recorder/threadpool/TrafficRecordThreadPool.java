/*
 * Holds one shared static executor for traffic-recording work. It keeps as many core threads as
 * there are processors and grows to twice that. Tasks wait in a queue of 100 slots, and threads
 * are named TrafficRecord-0, TrafficRecord-1 and so on.
 */
package io.miroren.takin.web.plugin.traffic.recorder.threadpool;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrafficRecordThreadPool {

    public static final ThreadPoolExecutor threadPool;

    static {
        int coreSize = Runtime.getRuntime().availableProcessors();
        ThreadFactory nameThreadFactory = new ThreadFactoryBuilder().setNameFormat("TrafficRecord-%d").build();
        // Once core threads are busy and 100 tasks are queued, extra threads start up to 2×cores.
        // Beyond that, AbortPolicy throws RejectedExecutionException. Extra threads have zero
        // keep-alive.
        threadPool = new ThreadPoolExecutor(coreSize, 2 * coreSize,
                0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(100),
                nameThreadFactory,
                new ThreadPoolExecutor.AbortPolicy());
    }

}
