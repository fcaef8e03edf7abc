/*
 * Serves static resources looked up through ServerResources to NanoHTTPD requests. isRequest
 * accepts only GET requests whose URL find resolves. doResponse repeats the lookup and opens a
 * fresh stream through the resource's opener. It returns a fixed-length 200 response with the
 * resource's MIME type plus a utf-8 charset, a plain-text 404 when nothing matches, or a 500 when
 * opening or sizing the stream fails.
 */
package com.draradex.kotlin.core.server;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class RawRequestProcess implements RequestProcess {
    private final ServerResources resources;

    public RawRequestProcess(ServerResources resources) {
        this.resources = resources;
    }

    @Override
    public NanoHTTPD.Response doResponse(NanoHTTPD.IHTTPSession session, String url, Map<String, String> files,
            Map<String, String> params) {
        ServerResources.Resource resource = resources.find(url);
        if (resource == null) {
            // For url "/x" the body is "Not Found: /x".
            return RemoteServer.Companion.createPlainTextResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                    "Not Found: ".concat(url));
        }
        InputStream stream = null;
        try {
            // On success the open stream is handed to the response and not closed here.
            stream = (InputStream) resource.getOpenStream().invoke();
            // The length given to the response is whatever available() reports for this stream.
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                    resource.getMimeType() + "; charset=utf-8", stream, stream.available());
        } catch (IOException e) {
            // The stream is closed only on this failure path, and only if it was opened before the
            // exception.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                    // A failure while closing propagates as an unchecked throw instead of becoming
                    // a 500 response.
                    throw sneakyThrow(closeError);
                }
            }
            return RemoteServer.Companion.createPlainTextResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    "SERVER INTERNAL ERROR: IOException: " + e.getMessage());
        }
    }

    @Override
    public boolean isRequest(NanoHTTPD.IHTTPSession session, String url) {
        return session.getMethod() == NanoHTTPD.Method.GET && resources.find(url) != null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave the method undeclared. The
        // RuntimeException return type lets callers write throw at the call site.
        throw (T) thrown;
    }
}
