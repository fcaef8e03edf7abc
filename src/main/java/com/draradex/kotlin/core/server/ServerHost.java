/*
 * Services the server asks its host for: dashboard data, resources, source checks, the start
 * result, proxying and DNS lookup.
 */
package com.draradex.kotlin.core.server;

import java.util.Map;

public interface ServerHost {
    String dashData();

    ServerResources getResources();

    boolean hasSource(String source);

    /**
     * A push agent counts as present when the host has the source "push_agent".
     */
    default boolean hasPushAgent() {
        return hasSource("push_agent");
    }

    void onServerStarted(int port, boolean success);

    Object[] proxy(Map<String, String> params);

    Object[] proxyLocal(Map<String, String> params);

    byte[] resolveDns(String host);
}
