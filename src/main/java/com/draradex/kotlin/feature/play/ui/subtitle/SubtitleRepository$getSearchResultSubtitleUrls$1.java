/*
 * Runs on the repository's single background executor. It takes one search result, collects the
 * files its page links to, and posts that list with postToMain so the callback runs on the main
 * thread. A result that is not marked as an archive, or whose URL already ends in a subtitle
 * extension, is posted alone without any fetch. A failure while fetching or parsing is logged, and
 * the list built up to that point is posted, which may be empty.
 */
package com.draradex.kotlin.feature.play.ui.subtitle;

import com.draradex.kotlin.core.common.LOG;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.SearchSubtitleUrlsTask;

/**
 * The background work of {@link SubtitleRepository#getSearchResultSubtitleUrls}: reads the result
 * page and hands the file list to the main thread through {@link SearchSubtitleUrlsTask}.
 */
public final class SubtitleRepository$getSearchResultSubtitleUrls$1 implements Runnable {
    private final SubtitleRepository repository;
    private final SubtitleBean result;
    private final Function1 callback;

    SubtitleRepository$getSearchResultSubtitleUrls$1(SubtitleRepository repository, SubtitleBean result, Function1 callback) {
        this.repository = repository;
        this.result = result;
        this.callback = callback;
    }

    /**
     * Matches by extension and ignores case. For example, "Movie.SRT" passes and "movie.srt.txt"
     * does not.
     */
    private static boolean isSubtitleFile(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".srt") || lower.endsWith(".ass") || lower.endsWith(".ssa") || lower.endsWith(".vtt");
    }

    @Override
    public void run() {
        ArrayList<SubtitleBean> urls = new ArrayList<>();
        String pageUrl = result.getUrl();
        // The query and fragment are cut off before the extension test, so "a/b.srt?x=1" is tested
        // as "a/b.srt".
        String path = pageUrl.toLowerCase(Locale.ROOT).split("[?#]")[0];
        if (!result.isZip() || isSubtitleFile(path)) {
            // already a file: nothing to list
            urls.add(result);
            repository.postToMain(new SearchSubtitleUrlsTask(1, urls, callback));
            return;
        }
        try {
            Document document = Jsoup.parse(repository.fetch(pageUrl), SubtitleRepository.SITE + "/");
            // An insertion-ordered set of absolute URLs. A file linked twice, such as by its name
            // and by a button, is listed once, in page order.
            Set<String> seen = new LinkedHashSet<>();
            for (Element link : document.select("a[href]")) {
                String href = link.attr("href");
                String lowerHref = href.toLowerCase(Locale.ROOT).split("[?#]")[0];
                boolean file = isSubtitleFile(lowerHref) || SubtitleRepository.isArchive(lowerHref);
                // A link is kept only if it has a subtitle or archive extension or its path
                // contains /download/.
                if (!file && !lowerHref.contains("/download/")) {
                    continue;
                }
                String absolute = SubtitleRepository.absolute(href);
                if (!seen.add(absolute)) {
                    continue;
                }
                String name = link.text().trim();
                if (name.isEmpty()) {
                    // A link without text is named after the last path segment of its absolute
                    // URL.
                    name = absolute.substring(absolute.lastIndexOf('/') + 1);
                }
                SubtitleBean bean = new SubtitleBean();
                bean.setName(name);
                bean.setUrl(absolute);
                // A link counts as an archive by its own extension. Failing that, if it has no
                // subtitle extension, an archive extension on its text counts. For example, href
                // "/download/42" with the text "pack.zip" is marked as zip.
                bean.setZip(SubtitleRepository.isArchive(lowerHref) || (!isSubtitleFile(lowerHref) && SubtitleRepository.isArchive(name)));
                urls.add(bean);
            }
        } catch (Throwable e) {
            LOG.e("SubtitleRepository", "reading the subtitle page failed", e);
        }
        repository.postToMain(new SearchSubtitleUrlsTask(0, urls, callback));
    }

    /** Files were read from the result page. */
    public static Unit onUrlsCollected(Function1 callback, ArrayList urls) {
        LOG.i("SubtitleRepository", "subtitle files found: " + urls.size());
        // Both handlers pass the list to the callback unchanged; this one also logs the count.
        callback.invoke(urls);
        return Unit.INSTANCE;
    }

    /** The result needed no reading (it is a file itself). */
    public static Unit onUrlsReady(Function1 callback, ArrayList urls) {
        callback.invoke(urls);
        return Unit.INSTANCE;
    }
}
