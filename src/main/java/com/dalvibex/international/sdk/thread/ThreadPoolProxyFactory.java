/*
 * Lazily builds a single four-thread pool named "wan-pool" and returns that same pool to every
 * caller.
 */
package com.dalvibex.international.sdk.thread;

/**
 * Holds the SDK's shared thread pool.
 */
public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy normalThreadPoolProxy;

    /**
     * Synchronized so that concurrent first calls build only one pool.
     */
    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = new ThreadPoolProxy(4, "wan-pool");
        }
        return normalThreadPoolProxy;
    }
}
