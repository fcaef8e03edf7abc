/*
 * Plays media through the base IjkExo2 player, and for HTTP(S) HLS urls swaps in a Media3
 * HlsMediaSource whose requests go through one shared OkHttp client. setOverrideExtension and
 * setCache must be called before setDataSource, which reads the values they store to decide
 * whether to swap. The swap writes the new source into the base class's private field by
 * reflection; if that fails, playback keeps the base source. OkHttpDataSourceFactory copies the
 * headers once and hands them to each OkHttpDataSource, which makes one request per open, serves
 * it through read and releases it on close.
 */
package com.draradex.kotlin.core.player;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;

import com.draradex.kotlin.core.common.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

/**
 * IjkExo2MediaPlayer whose HLS streams load over OkHttp with {@link HlsTolerantLoadErrorHandlingPolicy}:
 * playlists and segments of a flaky HLS server are retried instead of failing playback, and the
 * request headers (User-Agent, Referer, Cookie ...) go with every playlist, key and segment request.
 * Other streams, and any stream played from the disk cache, keep the base player's source.
 */
public final class OkHttpHlsExo2MediaPlayer extends IjkExo2MediaPlayer {
    private static final String TAG = "OkHttpHlsExo2MediaPlayer";
    /**
     * Built on first use and then shared by every instance. It is volatile so that a thread seeing
     * it non-null also sees the fully built client.
     */
    private static volatile OkHttpClient sharedClient;

    /**
     * Kept next to the base player's copy because setDataSource needs it to choose a source.
     */
    private String overrideExtension;
    private boolean cache;

    public OkHttpHlsExo2MediaPlayer(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the second read inside the lock stops two threads that both saw null
     * from building two clients.
     */
    private static OkHttpClient client() {
        OkHttpClient client = sharedClient;
        if (client == null) {
            synchronized (OkHttpHlsExo2MediaPlayer.class) {
                client = sharedClient;
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .retryOnConnectionFailure(true)
                            .build();
                    sharedClient = client;
                }
            }
        }
        return client;
    }

    @Override
    public void setOverrideExtension(String overrideExtension) {
        super.setOverrideExtension(overrideExtension);
        this.overrideExtension = overrideExtension;
    }

    @Override
    public void setCache(boolean cache) {
        super.setCache(cache);
        this.cache = cache;
    }

    private boolean isHls(Uri uri) {
        // A set extension decides alone: "m3u8" marks HLS even if the path ends in .mp4, and any
        // other non-empty value marks the stream as not HLS.
        if (overrideExtension != null && !overrideExtension.isEmpty()) {
            return overrideExtension.toLowerCase(Locale.ROOT).contains("m3u8");
        }
        // getPath leaves out the query, so "/a.m3u8?t=1" counts as HLS. The whole string is used
        // only when there is no path.
        String path = uri.getPath();
        String lower = (path != null ? path : uri.toString()).toLowerCase(Locale.ROOT);
        return lower.endsWith(".m3u8") || lower.endsWith(".m3u");
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // The base player sets up its own source first, and the HLS source below replaces it, so
        // this call must come first.
        super.setDataSource(context, uri, headers);
        String scheme = uri.getScheme();
        boolean http = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        // Cached playback, schemes other than http and https, and non-HLS urls keep the base
        // source.
        if (cache || !http || !isHls(uri)) {
            return;
        }
        // Chunkless preparation lets the player prepare from the formats the playlist declares,
        // without loading a segment first.
        MediaSource hls = new HlsMediaSource.Factory(new OkHttpDataSourceFactory(client(), headers))
                .setLoadErrorHandlingPolicy(new HlsTolerantLoadErrorHandlingPolicy())
                .setAllowChunklessPreparation(true)
                .createMediaSource(new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build());
        replaceMediaSource(hls);
    }

    /** The base player keeps its source private; the HLS source takes its place there. */
    private void replaceMediaSource(MediaSource source) {
        try {
            // Searches only the fields declared in IjkExo2MediaPlayer itself and takes the first
            // one whose type can hold a MediaSource.
            for (Field field : IjkExo2MediaPlayer.class.getDeclaredFields()) {
                if (MediaSource.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    field.set(this, source);
                    return;
                }
            }
            LOG.w(TAG, "no media source field, the default source is kept");
        } catch (Throwable e) {
            LOG.e(TAG, "replacing the media source failed, the default source is kept", e);
        }
    }

    private static final class OkHttpDataSourceFactory implements DataSource.Factory {
        private final OkHttpClient client;
        private final Map<String, String> headers;

        OkHttpDataSourceFactory(OkHttpClient client, Map<String, String> headers) {
            this.client = client;
            // The copy drops entries with a null key or value and trims the values. Later changes
            // to the caller's map do not reach the requests.
            this.headers = new LinkedHashMap<>();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        this.headers.put(entry.getKey(), entry.getValue().trim());
                    }
                }
            }
        }

        @Override
        public DataSource createDataSource() {
            return new OkHttpDataSource(client, headers);
        }
    }

    /** A network DataSource over OkHttp, with byte ranges for seeking. */
    private static final class OkHttpDataSource extends BaseDataSource {
        private final OkHttpClient client;
        private final Map<String, String> headers;
        private DataSpec dataSpec;
        private Response response;
        private InputStream stream;
        private boolean opened;
        private long bytesRemaining;

        OkHttpDataSource(OkHttpClient client, Map<String, String> headers) {
            // true marks the source as network, so transfer listeners count its traffic as network
            // traffic.
            super(true);
            this.client = client;
            this.headers = headers;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            this.dataSpec = dataSpec;
            transferInitializing(dataSpec);
            Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            // Headers of the DataSpec come after the player's and replace any header with the same
            // name.
            for (Map.Entry<String, String> entry : dataSpec.httpRequestHeaders.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            // A start of 100 with length 50 sends bytes=100-149. A start of 100 with the length
            // unset sends bytes=100-, which asks for the rest of the file.
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String end = dataSpec.length != C.LENGTH_UNSET ? String.valueOf(dataSpec.position + dataSpec.length - 1) : "";
                builder.header("Range", "bytes=" + dataSpec.position + "-" + end);
            }
            if (dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST) {
                builder.post(RequestBody.create(dataSpec.httpBody != null ? dataSpec.httpBody : new byte[0]));
            }
            try {
                response = client.newCall(builder.build()).execute();
            } catch (IOException e) {
                // A connection failure is rethrown as Media3's HTTP exception of the open type,
                // carrying the DataSpec.
                throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec,
                        HttpDataSource.HttpDataSourceException.TYPE_OPEN);
            }
            int code = response.code();
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                // The error body is read before the response is closed, because the exception
                // carries it along with the code and the response headers.
                byte[] errorBody = body != null ? body.bytes() : new byte[0];
                Map<String, java.util.List<String>> fields = response.headers().toMultimap();
                String message = response.message();
                closeResponse();
                throw new HttpDataSource.InvalidResponseCodeException(code, message, null, fields, dataSpec, errorBody);
            }
            if (body == null) {
                closeResponse();
                throw new IOException("empty response body");
            }
            stream = body.byteStream();
            // A server that ignores the range answers 200 with the whole file.
            long skip = code == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
            // A set length counts from the requested start. Otherwise the count is the body length
            // less the skipped prefix, or unset when the server sends no length. For a 200 reply
            // of 5000 bytes asked from 1000, 4000 remain.
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesRemaining = dataSpec.length;
            } else {
                long length = body.contentLength();
                bytesRemaining = length != -1 ? length - skip : C.LENGTH_UNSET;
            }
            // skip may return 0 before the end of the stream, so one byte is read to make
            // progress. Reaching the end stops the loop early.
            while (skip > 0) {
                long skipped = stream.skip(skip);
                if (skipped <= 0) {
                    if (stream.read() < 0) {
                        break;
                    }
                    skipped = 1;
                }
                skip -= skipped;
            }
            // Records that transferStarted was called, so close reports transferEnded only after a
            // successful open.
            opened = true;
            transferStarted(dataSpec);
            return bytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            // bytesRemaining reaches 0 only when a length was known and all of it has been read.
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // The int cast stays in range because the minimum is never larger than length.
            int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
            int read = stream.read(buffer, offset, toRead);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
            bytesTransferred(read);
            return read;
        }

        @Override
        public Uri getUri() {
            if (response != null) {
                // The response's request is the last one after any redirects, so this returns the
                // url that was actually read.
                return Uri.parse(response.request().url().toString());
            }
            return dataSpec != null ? dataSpec.uri : null;
        }

        @Override
        public Map<String, java.util.List<String>> getResponseHeaders() {
            return response != null ? response.headers().toMultimap() : java.util.Collections.emptyMap();
        }

        @Override
        public void close() {
            if (opened) {
                opened = false;
                transferEnded();
            }
            // Runs even when open failed, releasing the connection. The stream is only dropped,
            // since closing the response closes its body.
            closeResponse();
        }

        private void closeResponse() {
            if (response != null) {
                response.close();
                response = null;
            }
            stream = null;
        }
    }
}
