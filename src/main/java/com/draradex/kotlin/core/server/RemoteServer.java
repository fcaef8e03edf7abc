/*
 * Answers every request to the local server in one pass: serve parses a POST or PUT body, copies
 * the parameters, then matches the path against five fixed routes before asking the registered
 * RequestProcess handlers, and ends with a plain-text 404. Route handlers turn what they get into
 * calls on the DataReceiver (pushed settings and links) or on the ServerHost (proxying, DASH,
 * DNS), and wrap the answers as NanoHTTPD responses. The only state kept between requests is the
 * playlist set through setM3u8Content, which /m3u8 returns as it stands. Any exception from a
 * route becomes a 500 whose body carries the exception message.
 */
package com.draradex.kotlin.core.server;

import com.draradex.kotlin.core.common.LOG;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local HTTP server (remote control and proxy). Routes:
 * POST|GET /action?do=... pushed data handed to the DataReceiver; /proxy spider and parse proxy
 * through the ServerHost; /m3u8 the last purified playlist; /dash the host's DASH manifest;
 * /dns?name=... the host's DNS answer; anything else a static file from the host's resources.
 */
public final class RemoteServer extends NanoHTTPD {
    /**
     * Used by every plain-text answer built through Companion, so status words and error messages
     * are sent as UTF-8.
     */
    private static final String MIME_PLAIN = "text/plain; charset=utf-8";

    private final ServerHost host;
    private final DataReceiver receiver;
    /**
     * Handlers tried in list order after the fixed routes; the constructor registers a single one,
     * for the host's static files.
     */
    private final List<RequestProcess> processes = new ArrayList<>();
    /**
     * Written by the player thread, read by server worker threads.
     */
    private volatile String m3u8Content;

    /**
     * Binding happens only in the inherited start(), so building an instance for a port that is
     * taken does not fail; ControlManager relies on this when it creates one candidate per port it
     * tries.
     */
    public RemoteServer(int port, ServerHost host, DataReceiver receiver) {
        super(port);
        this.host = host;
        this.receiver = receiver;
        this.processes.add(new RawRequestProcess(host.getResources()));
    }

    /**
     * Replaces the playlist served at /m3u8.
     */
    public final void setM3u8Content(String content) {
        // A null clears it, after which /m3u8 answers 404 again.
        this.m3u8Content = content;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String url = session.getUri();
        // A missing path is treated as the root, so it reaches the static-file handler instead of
        // reaching the string switch below as null.
        if (url == null || url.isEmpty()) {
            url = "/";
        }
        // Stays empty for GET and other methods; it is handed to the matching handler as is.
        Map<String, String> files = new HashMap<>();
        Method method = session.getMethod();
        if (method == Method.POST || method == Method.PUT) {
            try {
                // Form fields of a POST end up in getParms(); a raw body in files["postData"].
                session.parseBody(files);
            } catch (Throwable e) {
                LOG.e(e);
                // A body that cannot be parsed stops the request here, before any route runs.
                return Companion.createPlainTextResponse(Response.Status.INTERNAL_ERROR,
                        "SERVER INTERNAL ERROR: " + e.getMessage());
            }
        }
        // getParms keeps one value per name, so a repeated field such as do=api&do=push reaches
        // the routes as a single value.
        Map<String, String> params = new HashMap<>(session.getParms());
        try {
            // Paths must match exactly: /action/ with a trailing slash is not a fixed route and
            // goes on to the handlers.
            switch (url) {
                case "/action":
                    return doAction(params);
                case "/proxy":
                    return doProxy(params);
                case "/m3u8":
                    return doM3u8();
                case "/dash":
                    return doDash();
                case "/dns":
                    return doDns(params);
                default:
                    break;
            }
            // The first handler whose isRequest claims the path answers; later ones are not asked.
            for (RequestProcess process : processes) {
                if (process.isRequest(session, url)) {
                    return process.doResponse(session, url, files, params);
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
            return Companion.createPlainTextResponse(Response.Status.INTERNAL_ERROR,
                    "SERVER INTERNAL ERROR: " + e.getMessage());
        }
        return Companion.createPlainTextResponse(Response.Status.NOT_FOUND, "Not Found: ".concat(url));
    }

    /**
     * Every answer is a 200 with a short word, so a sender reads the outcome from the body:
     * "ok", "mirrored", "missing_params", "source_not_found" or "unknown_action".
     */
    private Response doAction(Map<String, String> params) {
        // do selects the action; its values come from url, word, id and sourceKey, or from api,
        // live, epg and word for submitAll.
        String action = params.get("do");
        if (action == null) {
            return ok("missing_params");
        }
        switch (action) {
            case "api": {
                String value = params.get("url");
                // isEmpty also rejects whitespace-only values, e.g. url=%20 gives missing_params;
                // accepted values are trimmed before they are passed on.
                if (isEmpty(value)) return ok("missing_params");
                receiver.onApiReceived(value.trim());
                return ok("ok");
            }
            case "live": {
                String value = params.get("url");
                if (isEmpty(value)) return ok("missing_params");
                receiver.onLiveReceived(value.trim());
                return ok("ok");
            }
            case "epg": {
                String value = params.get("url");
                if (isEmpty(value)) return ok("missing_params");
                receiver.onEpgReceived(value.trim());
                return ok("ok");
            }
            case "proxys": {
                String value = params.get("url");
                // Only an absent url is refused here: url= with nothing after it passes an empty
                // string to onProxysReceived, unlike the other url actions.
                if (value == null) return ok("missing_params");
                receiver.onProxysReceived(value.trim());
                return ok("ok");
            }
            case "push": {
                String value = params.get("url");
                if (isEmpty(value)) return ok("missing_params");
                receiver.onPushReceived(value.trim());
                return ok("ok");
            }
            case "search": {
                String value = params.get("word");
                if (isEmpty(value)) return ok("missing_params");
                receiver.onTextReceived(value.trim());
                return ok("ok");
            }
            case "mirror": {
                String id = params.get("id");
                String sourceKey = params.get("sourceKey");
                if (isEmpty(id) || isEmpty(sourceKey)) return ok("missing_params");
                // The key is checked against the host first, so an unknown source answers
                // source_not_found and the receiver is never called.
                if (!host.hasSource(sourceKey)) return ok("source_not_found");
                receiver.onMirrorReceived(id, sourceKey);
                return ok("mirrored");
            }
            case "submitAll": {
                // No field is required; absent ones become empty strings, and onSubmitAll decides
                // which of them are used.
                receiver.onSubmitAll(trimmed(params.get("api")), trimmed(params.get("live")),
                        trimmed(params.get("epg")), trimmed(params.get("word")));
                return ok("ok");
            }
            default:
                return ok("unknown_action");
        }
    }

    /**
     * go=... is a parse page built by the host (proxy); everything else goes to the spiders
     * (proxyLocal). The host answers [status, mime, body stream, headers map?].
     */
    private Response doProxy(Map<String, String> params) {
        // The presence of go, even with an empty value, picks the host's proxy over the spiders.
        Object[] result = params.containsKey("go") ? host.proxy(params) : host.proxyLocal(params);
        // Fewer than three items leave no body to send, so the request is reported as a 500.
        if (result == null || result.length < 3) {
            return Companion.createPlainTextResponse(Response.Status.INTERNAL_ERROR, "proxy failed");
        }
        int code = toStatusCode(result[0]);
        // lookup returns null for codes NanoHTTPD has no constant for, e.g. 418, which then gets a
        // CustomStatus carrying the same number.
        Response.IStatus status = Response.Status.lookup(code);
        if (status == null) {
            status = new CustomStatus(code);
        }
        String mime = result[1] != null ? result[1].toString() : "application/octet-stream";
        InputStream body = toStream(result[2]);
        // Chunked, since the body may be a stream whose length is not known in advance.
        Response response = NanoHTTPD.newChunkedResponse(status, mime, body);
        // An optional fourth item adds response headers; entries with a null key or value are
        // skipped, and other types in that slot are ignored.
        if (result.length > 3 && result[3] instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) result[3]).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    response.addHeader(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        return response;
    }

    private Response doM3u8() {
        // Read once into a local so the null check and the response use the same value even if the
        // player replaces it meanwhile.
        String content = m3u8Content;
        if (content == null) {
            return Companion.createPlainTextResponse(Response.Status.NOT_FOUND, "Not Found: /m3u8");
        }
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", content);
    }

    private Response doDash() {
        // Asked of the host on every request; nothing is cached here.
        String content = host.dashData();
        if (content == null) {
            return Companion.createPlainTextResponse(Response.Status.NOT_FOUND, "Not Found: /dash");
        }
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/dash+xml", content);
    }

    private Response doDns(Map<String, String> params) {
        String name = params.get("name");
        if (isEmpty(name)) {
            return Companion.createPlainTextResponse(Response.Status.BAD_REQUEST, "missing_params");
        }
        // The host's answer is sent back as DNS wire-format bytes with their exact length; null or
        // empty answers become 404.
        byte[] answer = host.resolveDns(name);
        if (answer == null || answer.length == 0) {
            return Companion.createPlainTextResponse(Response.Status.NOT_FOUND, "Not Found: ".concat(name));
        }
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/dns-message",
                new ByteArrayInputStream(answer), answer.length);
    }

    private static Response ok(String text) {
        return Companion.createPlainTextResponse(Response.Status.OK, text);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Example: an Integer 302 gives 302, the string "206" or "206.0" gives 206, while null or
     * "abc" falls back to 200.
     */
    private static int toStatusCode(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return (int) Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 200;
    }

    /**
     * Strings, and any other object through toString, are encoded as UTF-8; a null body becomes an
     * empty one.
     */
    private static InputStream toStream(Object body) {
        if (body instanceof InputStream) {
            return (InputStream) body;
        }
        if (body instanceof byte[]) {
            return new ByteArrayInputStream((byte[]) body);
        }
        String text = body == null ? "" : body.toString();
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A status code NanoHTTPD has no constant for, as a spider may answer.
     */
    private static final class CustomStatus implements Response.IStatus {
        private final int code;

        CustomStatus(int code) {
            this.code = code;
        }

        @Override
        public String getDescription() {
            // The description is the number followed by a space with no reason phrase, e.g. "418
            // ".
            return code + " ";
        }

        @Override
        public int getRequestStatus() {
            return code;
        }
    }

    /**
     * Holds createPlainTextResponse as an instance method, reached through the static Companion
     * field below.
     */
    public static final class Companion {
        private Companion() {
        }

        public final Response createPlainTextResponse(Response.IStatus status, String text) {
            return NanoHTTPD.newFixedLengthResponse(status, MIME_PLAIN, text);
        }
    }

    public static final Companion Companion = new Companion();
}
