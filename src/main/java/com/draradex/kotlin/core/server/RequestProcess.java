package com.draradex.kotlin.core.server;

import fi.iki.elonen.NanoHTTPD;

import java.util.Map;

/**
 * One handler of the local server. RemoteServer asks each handler in turn with isRequest and lets
 * the first that claims the URL build the response.
 */
public interface RequestProcess {
    NanoHTTPD.Response doResponse(NanoHTTPD.IHTTPSession session, String url, Map<String, String> files,
            Map<String, String> params);

    boolean isRequest(NanoHTTPD.IHTTPSession session, String url);
}
