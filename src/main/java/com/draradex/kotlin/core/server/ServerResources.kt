package com.draradex.kotlin.core.server

import java.io.InputStream

/**
 * The static files the local server serves (the push page and what it loads).
 */
interface ServerResources {
    /**
     * Looks up the file for a request path such as "/" or "/index.html"; null when there is none.
     */
    fun find(url: String): Resource?

    /**
     * A found file: its MIME type without charset, and a way to open its content. Each call of
     * openStream gives a new stream that the caller closes.
     */
    class Resource(val mimeType: String, val openStream: () -> InputStream)
}
