package com.draradex.kotlin.feature.play.ui.subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.draradex.kotlin.core.common.LOG;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.OkHttpHelper;

/**
 * Online subtitle search on the assrt.net subtitle site: a search lists the site's subtitle pages,
 * and a page lists the subtitle files (or archives) it offers. Network work runs on a background
 * thread; every callback runs on the main thread.
 */
public final class SubtitleRepository {
    private static final String TAG = "SubtitleRepository";
    /** The site searched; not final, so it can be pointed at another address of the site. */
    public static volatile String SITE = "https://secure.assrt.net";
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private final Context context;
    private final OkHttpHelper okHttpHelper;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SubtitleRepository(Context context, OkHttpHelper okHttpHelper) {
        this.context = context;
        this.okHttpHelper = okHttpHelper;
    }

    /** Result of a search page. */
    public interface SearchCallback {
        void onResult(SubtitleData data);

        void onError(String message);
    }

    /** Runs a callback handed to the main thread, logging instead of crashing on a failure. */
    public static void runCallback(Function0<?> callback) {
        try {
            callback.invoke();
        } catch (Throwable e) {
            LOG.e(TAG, "subtitle callback failed", e);
        }
    }

    void postToMain(Function0<?> callback) {
        mainHandler.post(() -> runCallback(callback));
    }

    /** The text at [url], with the site as referer. */
    String fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url)
                .header("User-Agent", USER_AGENT)
                .header("Referer", SITE + "/")
                .build();
        try (Response response = okHttpHelper.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            return body.string();
        }
    }

    static String absolute(String href) {
        if (href.startsWith("http://") || href.startsWith("https://")) {
            return href;
        }
        if (href.startsWith("//")) {
            return "https:" + href;
        }
        return SITE + (href.startsWith("/") ? href : "/" + href);
    }

    static boolean isArchive(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".zip") || lower.endsWith(".rar") || lower.endsWith(".7z");
    }

    /**
     * Searches [keyword]; page 1 starts a new list (isNew), later pages add to it. Each result is a
     * subtitle page (marked isZip: its files still have to be listed).
     */
    public void searchSubtitles(String keyword, int page, SearchCallback callback) {
        executor.execute(() -> {
            try {
                String url = SITE + "/sub/?searchword=" + URLEncoder.encode(keyword, "UTF-8") + "&page=" + page;
                Document document = Jsoup.parse(fetch(url), SITE + "/");
                ArrayList<SubtitleBean> list = new ArrayList<>();
                Set<String> seen = new LinkedHashSet<>();
                for (Element link : document.select("a[href*=/xml/sub/]")) {
                    String href = absolute(link.attr("href"));
                    String name = link.attr("title");
                    if (name.isEmpty()) {
                        name = link.text();
                    }
                    if (name.trim().isEmpty() || !seen.add(href)) {
                        continue;
                    }
                    SubtitleBean bean = new SubtitleBean();
                    bean.setName(name.trim());
                    bean.setUrl(href);
                    bean.setZip(true);
                    list.add(bean);
                }
                SubtitleData data = new SubtitleData();
                data.setZip(true);
                data.setNew(page <= 1);
                data.setSubtitleList(list);
                postToMain(() -> {
                    callback.onResult(data);
                    return Unit.INSTANCE;
                });
            } catch (Throwable e) {
                LOG.e(TAG, "subtitle search failed", e);
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                postToMain(() -> {
                    callback.onError(message);
                    return Unit.INSTANCE;
                });
            }
        });
    }

    /**
     * Lists the subtitle files of a search result page. A result that already is a file comes back
     * alone. The callback gets an empty list when nothing could be read.
     */
    public void getSearchResultSubtitleUrls(SubtitleBean result, Function1<? super ArrayList<SubtitleBean>, Unit> callback) {
        executor.execute(new SubtitleRepository$getSearchResultSubtitleUrls$1(this, result, callback));
    }
}
