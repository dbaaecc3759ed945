/*
 * Runs submitted tasks on a fixed number of named daemon threads, and tasks beyond that number
 * wait in a queue. Threads are created on demand and may end when idle.
 */
package com.dalvibex.international.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed-size pool of daemon threads for the SDK's background work (HTTP, file and image I/O).
 * Idle threads end after a minute.
 */
public class ThreadPoolProxy {
    private final ExecutorService executor;

    public ThreadPoolProxy(int threads, final String name) {
        // Core and maximum sizes are equal, so the pool never grows past threads; the unbounded
        // queue makes extra tasks wait rather than be rejected.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Threads are numbered from 1 per pool; for example, the third one of "wan-pool"
                // is "wan-pool-3".
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM running at exit.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Without this call, no thread would ever time out, because every thread here is a core
        // thread.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public void execute(Runnable runnable) {
        // A null task is ignored without an error.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
