/*
 * Lets the user search subtitles page by page through a SubtitleRepository, open a result to list
 * its files, and hand a picked file to a SubtitleLoader. search() resets the page, results and
 * generation, and runSearch() then fetches one page. The adapter's load-more hook calls
 * loadMore(), which moves to the next page only while nothing is pending and search results are on
 * screen. Each callback checks isShowing() and a captured generation, so late answers are dropped.
 * The shared loading flag blocks picks and paging until an answer or notifyLoadResult clears it.
 */
package com.draradex.kotlin.feature.play.ui.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.debug.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import unnamed.BaseDialog;

/**
 * Searches subtitles online by a word (the video's name to start with) and loads the one picked:
 * a result page is opened to list its files, a file is handed to the {@link SubtitleLoader}, whose
 * outcome comes back through {@link #notifyLoadResult}.
 */
public final class SearchSubtitleDialog extends BaseDialog {

    /** Loads a picked subtitle file into the player. */
    public interface SubtitleLoader {
        /**
         * Called from onItemPicked for a non-archive item after the dialog has turned loading on.
         * The dialog stays in that state until notifyLoadResult is called.
         */
        void loadSubtitle(SubtitleBean subtitle);

        void onLoadError(String message);

        void onLoadSuccess();
    }

    private SubtitleRepository subtitleRepository;
    private SubtitleLoader subtitleLoader;
    private String searchWord;

    private EditText searchInput;
    private TextView statusText;
    private ProgressBar loadingBar;
    private SearchSubtitleAdapter adapter;

    /**
     * A 1-based page number. search() resets it to 1 and loadMore() increments it.
     */
    private int page = 1;
    /**
     * Set from the start of a request or load until its answer. While it is set, loadMore and
     * onItemPicked ignore input.
     */
    private boolean loading;
    /** Counts started searches; a response for an older search is dropped. */
    private int searchGeneration;
    /** True while the list shows the files of one result instead of the search results. */
    private boolean showingFiles;
    /**
     * Holds every result page received for the current word. onBackPressed uses it to restore the
     * result list after a file list replaced it, and search() clears it.
     */
    private final List<SubtitleBean> lastResults = new ArrayList<>();

    public SearchSubtitleDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public void setSubtitleRepository(SubtitleRepository subtitleRepository) {
        this.subtitleRepository = subtitleRepository;
    }

    public void setSubtitleLoader(SubtitleLoader subtitleLoader) {
        this.subtitleLoader = subtitleLoader;
    }

    /** The word searched for when the dialog opens; null or empty opens it without a search. */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        // Before onCreate the views don't exist yet, so onCreate applies the word and searches.
        // Once the views exist, only the text changes here and no search runs.
        if (searchInput != null) {
            searchInput.setText(searchWord != null ? searchWord : "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_subtitle);
        searchInput = findViewById(R.id.subtitleSearchInput);
        statusText = findViewById(R.id.subtitleSearchStatus);
        loadingBar = findViewById(R.id.subtitleSearchLoading);
        RecyclerView list = findViewById(R.id.subtitleSearchList);
        // The adapter takes Kotlin function types, so each lambda returns Unit.INSTANCE. The first
        // lambda receives a tapped item and the second is the adapter's load-more hook.
        adapter = new SearchSubtitleAdapter((bean, position) -> {
            onItemPicked(bean);
            return Unit.INSTANCE;
        }, () -> {
            loadMore();
            return Unit.INSTANCE;
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        findViewById(R.id.subtitleSearchSubmit).setOnClickListener(view -> search());
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            // A hardware Enter key can arrive without a search or done action id, so the key event
            // is checked too. Only ACTION_DOWN counts, so one press does not search twice.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
                search();
                return true;
            }
            return false;
        });
        // With a start word, the search runs at once. Otherwise focus is requested in a posted
        // task, after the view is laid out.
        if (searchWord != null && !searchWord.isEmpty()) {
            searchInput.setText(searchWord);
            search();
        } else {
            searchInput.post(() -> searchInput.requestFocus());
        }
    }

    @Override
    public void onBackPressed() {
        // From a result's file list, back returns to the search results first.
        if (showingFiles) {
            showingFiles = false;
            // Turns paging back on, since the file list turned it off. The adapter gets a copy of
            // lastResults rather than the list itself.
            adapter.setEnableLoadMore(true);
            adapter.setNewData(new ArrayList<>(lastResults));
            setStatus(null);
            return;
        }
        super.onBackPressed();
    }

    private void setStatus(String text) {
        statusText.setText(text != null ? text : "");
        statusText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setLoading(boolean value) {
        loading = value;
        loadingBar.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private void search() {
        // The input is trimmed. An empty word only shows a hint and leaves the current list as it
        // is.
        String word = searchInput.getText().toString().trim();
        if (word.isEmpty()) {
            setStatus(getContext().getString(R.string.subtitle_search_empty_word));
            return;
        }
        searchWord = word;
        page = 1;
        // Bumping the generation makes runSearch's callbacks discard answers to earlier requests,
        // including a pending load-more page.
        searchGeneration++;
        showingFiles = false;
        lastResults.clear();
        // Paging stays off until the first page answers, so the empty list cannot trigger a load
        // for page 2.
        adapter.setEnableLoadMore(false);
        adapter.setNewData(new ArrayList<>());
        runSearch();
    }

    private void loadMore() {
        // The page number is only bumped once the request actually goes ahead.
        if (loading || showingFiles) {
            return;
        }
        page++;
        runSearch();
    }

    private void runSearch() {
        if (subtitleRepository == null) {
            return;
        }
        setLoading(true);
        setStatus(getContext().getString(R.string.subtitle_searching));
        // Captured so the callbacks can tell whether a newer search has started. For example, word
        // A runs at generation 3; typing word B makes it 4, and A's late answer is ignored.
        final int generation = searchGeneration;
        subtitleRepository.searchSubtitles(searchWord, page, new SubtitleRepository.SearchCallback() {
            @Override
            public void onResult(SubtitleData data) {
                if (!isShowing() || generation != searchGeneration) {
                    return;
                }
                setLoading(false);
                // A null list counts as empty. Every page goes into lastResults so going back can
                // restore all of them.
                List<SubtitleBean> found = data.getSubtitleList() != null ? data.getSubtitleList() : new ArrayList<>();
                lastResults.addAll(found);
                // A page without results ends the paging.
                adapter.setEnableLoadMore(!found.isEmpty());
                // isNew is set for page 1, which replaces the list; later pages append to it.
                if (data.isNew()) {
                    adapter.setNewData(found);
                } else {
                    adapter.addData(found);
                }
                // The "none" text appears only when nothing at all is listed. An empty later page
                // after earlier results shows no status.
                setStatus(adapter.getItemCount() == 0 ? getContext().getString(R.string.subtitle_search_none) : null);
            }

            @Override
            public void onError(String message) {
                if (!isShowing() || generation != searchGeneration) {
                    return;
                }
                setLoading(false);
                // A failed page stops paging. Submitting the word again restarts from page 1.
                adapter.setEnableLoadMore(false);
                setStatus(getContext().getString(R.string.subtitle_search_failed, message));
            }
        });
    }

    private void onItemPicked(SubtitleBean bean) {
        // A pick is ignored while a search, a page or a load is pending.
        if (loading) {
            return;
        }
        // A plain file goes straight to the loader. Loading stays on until notifyLoadResult
        // reports back.
        if (!bean.isZip()) {
            setLoading(true);
            setStatus(getContext().getString(R.string.subtitle_loading));
            if (subtitleLoader != null) {
                subtitleLoader.loadSubtitle(bean);
            }
            return;
        }
        if (showingFiles) {
            // an archive inside a result: its files cannot be unpacked here
            Toast.makeText(getContext(), R.string.subtitle_archive_unsupported, Toast.LENGTH_SHORT).show();
            return;
        }
        if (subtitleRepository == null) {
            return;
        }
        setLoading(true);
        setStatus(getContext().getString(R.string.subtitle_searching));
        // An empty file list keeps the search results on screen and only shows the "none" text.
        subtitleRepository.getSearchResultSubtitleUrls(bean, files -> {
            if (!isShowing()) {
                return Unit.INSTANCE;
            }
            setLoading(false);
            if (files.isEmpty()) {
                setStatus(getContext().getString(R.string.subtitle_search_none));
                return Unit.INSTANCE;
            }
            // From here, back navigation and loadMore treat the list as a file list, and paging
            // stays off.
            showingFiles = true;
            adapter.setEnableLoadMore(false);
            adapter.setNewData(files);
            setStatus(null);
            return Unit.INSTANCE;
        });
    }

    /**
     * The outcome of a load started from this dialog: a success closes the dialog, a failure shows
     * the message and keeps the list open.
     */
    public void notifyLoadResult(boolean success, String message) {
        // An outcome that arrives after the dialog has closed is dropped.
        if (!isShowing()) {
            return;
        }
        setLoading(false);
        if (success) {
            dismiss();
            return;
        }
        setStatus(message);
    }
}
