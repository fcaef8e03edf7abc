/*
 * Manages subtitles for the play screen through a PlayHost and the host's SimpleSubtitleView. It
 * restores a saved subtitle path at init, loads external files or URLs, switches embedded tracks
 * of the Exo or system player, and applies style preferences. External subtitles reach setSubtitle
 * either from the local file chooser, after storage permission checks, or from the search dialog
 * via SearchSubtitleLoader. setSubtitle installs a one-shot listener that toasts the load result
 * and reports it to the open search dialog. Switching an embedded track pauses playback and
 * resumes at the saved position after a delay.
 */
package com.draradex.kotlin.feature.play.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.draradex.kotlin.core.common.bean.VodInfo;
import com.draradex.kotlin.core.player.TrackInfo;
import com.draradex.kotlin.core.player.TrackInfoBean;
import com.draradex.kotlin.core.player.subtitle.SubtitleEngine;
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.play.ui.subtitle.SearchSubtitleDialog;
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

import unnamed.SelectDialog;
import unnamed.FilePathListener;
import unnamed.FilePickMode;
import unnamed.FilePickerDialog;
import unnamed.PreferenceStore;
import unnamed.StoragePermissions;
import unnamed.SubtitleStyles;

public final class SubtitleController {
    /**
     * Position captured just before an embedded track switch; mTrackSwitchRunnable seeks back to
     * it.
     */
    private long mTrackSwitchProgress;
    /**
     * The open search dialog, or null. It is package-visible so SearchSubtitleLoader can report
     * results to it, set in showSearchSubtitleDialog and cleared when the dialog is dismissed.
     */
    SearchSubtitleDialog searchSubtitleDialog;
    /**
     * Starts false and changes only through setShowCloseSubtitleToast; closeSubtitle reads it to
     * decide whether to toast.
     */
    private boolean showCloseSubtitleToast;
    final PlayHost host;
    private final SubtitleRepository subtitleRepository;
    private final Runnable mTrackSwitchRunnable;

    public SubtitleController(PlayHost host, SubtitleRepository subtitleRepository) {
        this.host = host;
        this.subtitleRepository = subtitleRepository;
        // Resumes playback at the position saved before a subtitle track switch.
        this.mTrackSwitchRunnable = () -> {
            this.host.getVideoView().seekTo(mTrackSwitchProgress);
            this.host.getVideoView().start();
        };
    }

    /**
     * Appends "-subt" to the view model's progress key, so a progress key "abc" gives the subtitle
     * cache key "abc-subt".
     */
    private final String getSubtitleCacheKey() {
        return host.getViewModel().getProgressKey() + "-subt";
    }

    /**
     * False when the host has no activity. Used by pickExternalSubtitle only when the
     * all-files-access path does not apply.
     */
    private final boolean hasStoragePermission() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return false;
        }
        return StoragePermissions.isGranted(activity);
    }

    /**
     * Opens a file-only picker rooted at the fixed Download directory and limited to five subtitle
     * extensions; the chosen path goes straight to setSubtitle. It is package-visible because
     * StoragePermissionCallback opens it after a grant.
     */
    final void openLocalFileChooser() {
        FilePickerDialog dialog = new FilePickerDialog(host.getContext());
        dialog.mode = FilePickMode.FILE;
        dialog.rootPath = "/storage/emulated/0/Download";
        dialog.extensions = CollectionsKt.listOf(new String[]{"srt", "ass", "scc", "stl", "ttml"});
        dialog.listener = new FilePathListener() {
            @Override
            public void onPathSelected(String path) {
                SubtitleController.this.setSubtitle(path);
            }
        };
        dialog.show();
    }

    /**
     * Picks the permission to request. Manage-all-files is used when both the device SDK and the
     * app's target SDK are 30 or higher, matching the check in pickExternalSubtitle. Otherwise it
     * is write-external-storage, and no activity gives an empty list.
     */
    private final List<IPermission> storagePermissionList() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return CollectionsKt.emptyList();
        }
        if (Build.VERSION.SDK_INT >= 30 && activity.getApplicationInfo().targetSdkVersion >= 30) {
            return CollectionsKt.listOf(PermissionLists.getManageExternalStoragePermission());
        }
        return CollectionsKt.listOf(PermissionLists.getWriteExternalStoragePermission());
    }

    /**
     * Name plus a space and the language when the language is non-empty. For example, name "Track
     * 1" with language "en" gives "Track 1 en", while a null or empty language gives just "Track
     * 1".
     */
    private static final String buildTrackLabel(TrackInfoBean bean) {
        CharSequence language = bean.getLanguage();
        return bean.getName() + (language != null && language.length() != 0 ? " " + bean.getLanguage() : "");
    }

    /**
     * Runs when a track is picked in the embedded-track dialog. Only the track whose id matches is
     * marked selected. The subtitle view is destroyed, its cache cleared and it is put in internal
     * mode. The matching player type is then asked to switch, and playback is paused until the
     * delayed resume.
     */
    private final Unit onInternalSubtitleSelected(List<TrackInfoBean> tracks, Object player, TrackInfoBean bean) {
        SimpleSubtitleView subtitleView = host.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setVisibility(0);
        }
        Iterator<TrackInfoBean> iterator = tracks.iterator();
        while (iterator.hasNext()) {
            TrackInfoBean track = iterator.next();
            track.setSelected(track.getTrackId() == bean.getTrackId());
        }
        // The position is read before the view reset and track switch, so the resume returns to
        // where the user was.
        long currentPosition = host.getVideoView().getCurrentPosition();
        SimpleSubtitleView subtitleView1 = host.getSubtitleView();
        if (subtitleView1 != null) {
            subtitleView1.destroy();
        }
        SimpleSubtitleView subtitleView2 = host.getSubtitleView();
        if (subtitleView2 != null) {
            subtitleView2.clearSubtitleCache();
        }
        SimpleSubtitleView subtitleView3 = host.getSubtitleView();
        if (subtitleView3 != null) {
            subtitleView3.isInternal = true;
        }
        // Players other than Exo and the system player switch nothing but are still paused and
        // resumed below.
        if (player instanceof IjkExo2MediaPlayer) {
            PlayerMenuHelper.INSTANCE.switchExoSubtitleTrack((IjkExo2MediaPlayer) player, bean, host.getVideoView());
        } else if (player instanceof AndroidMediaPlayer) {
            PlayerMenuHelper.INSTANCE.switchSystemSubtitleTrack(host.getContext(), (AndroidMediaPlayer) player, bean);
        }
        // Pause, then seek back to the saved position shortly after the track switch.
        host.getVideoView().pause();
        mTrackSwitchProgress = currentPosition;
        // Cancelling a pending resume first means quick repeated picks leave only one resume
        // queued, and it seeks to the latest saved position.
        host.getMainHandler().removeCallbacks(mTrackSwitchRunnable);
        host.getMainHandler().postDelayed(mTrackSwitchRunnable, 800L);
        return Unit.INSTANCE;
    }

    /**
     * Pushes stored style preferences to the subtitle view, doing nothing without a view. Text
     * size is skipped when there is no activity. Colour falls back to -1 when unset, the shadow is
     * always cleared, and a stored bold flag of exactly 1 selects the bold typeface.
     */
    public final void applySubtitleStyle() {
        SimpleSubtitleView subtitleView = host.getSubtitleView();
        if (subtitleView == null) {
            return;
        }
        Activity activity = host.getActivity();
        if (activity != null) {
            subtitleView.setTextSize(SubtitleStyles.getTextSize(activity));
        }
        subtitleView.setTextColor(PreferenceStore.getInstance().getInt("subtitle_text_color", -1));
        subtitleView.setBackGroundTextColor(SubtitleStyles.getBackgroundColor());
        subtitleView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
        subtitleView.setTypeface(PreferenceStore.getInstance().getInt("subtitle_text_bold", 0) == 1
                ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Destroys the loaded subtitle, clears its cache and text, and hides the view as GONE. Both
     * internal flags are reset so a later load or track switch starts from scratch. The toast
     * appears only when showCloseSubtitleToast is true.
     */
    public final void closeSubtitle() {
        SimpleSubtitleView subtitleView = host.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.destroy();
            subtitleView.clearSubtitleCache();
            subtitleView.setText("");
            subtitleView.setVisibility(8);
            subtitleView.isInternal = false;
            subtitleView.hasInternal = false;
        }
        if (this.showCloseSubtitleToast) {
            Toast.makeText(host.getContext(), host.getContext().getString(R.string.vod_sub_off), 0).show();
        }
    }

    /**
     * Collects the embedded subtitle tracks of the current player into a TrackInfo. It returns
     * null when there is no player, when the player is neither Exo nor the system player, or when
     * the player reports no subtitle tracks. A non-null result therefore always holds at least one
     * subtitle.
     */
    public final TrackInfo getCurrentTrackInfo() {
        Object player = PlayerMenuHelper.INSTANCE.getIjkPlayer(host.getVideoView());
        if (player == null) {
            return null;
        }
        TrackInfo trackInfo = new TrackInfo();
        if (player instanceof IjkExo2MediaPlayer) {
            List<TrackInfoBean> tracks = PlayerMenuHelper.INSTANCE.buildExoSubtitleTracks((IjkExo2MediaPlayer) player);
            if (tracks.isEmpty()) {
                return null;
            }
            Iterator<TrackInfoBean> iterator = tracks.iterator();
            while (iterator.hasNext()) {
                trackInfo.addSubtitle(iterator.next());
            }
        } else {
            if (!(player instanceof AndroidMediaPlayer)) {
                return null;
            }
            List<TrackInfoBean> tracks = PlayerMenuHelper.INSTANCE.buildSystemSubtitleTracks((AndroidMediaPlayer) player);
            if (tracks.isEmpty()) {
                return null;
            }
            Iterator<TrackInfoBean> iterator = tracks.iterator();
            while (iterator.hasNext()) {
                trackInfo.addSubtitle(iterator.next());
            }
        }
        return trackInfo;
    }

    public final boolean getShowCloseSubtitleToast() {
        return this.showCloseSubtitleToast;
    }

    /**
     * Binds the subtitle view to the video view and reloads any subtitle path kept in the view
     * model, making the view visible. It then attaches the internal-subtitle listener. An empty
     * stored path leaves the view's visibility as it was.
     */
    public final void initSubtitle() {
        SimpleSubtitleView subtitleView = host.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.bindToPlayer(host.getVideoView());
        }
        String path = host.getViewModel().getSubtitle();
        if (path.length() > 0) {
            SimpleSubtitleView subtitleView2 = host.getSubtitleView();
            if (subtitleView2 != null) {
                subtitleView2.setVisibility(0);
            }
            SimpleSubtitleView subtitleView3 = host.getSubtitleView();
            if (subtitleView3 != null) {
                subtitleView3.setSubtitlePath(path);
            }
        }
        SimpleSubtitleView subtitleView4 = host.getSubtitleView();
        if (subtitleView4 != null) {
            PlayerMenuHelper.INSTANCE.setupInternalSubtitleListener(host.getVideoView(), subtitleView4);
        }
    }

    /**
     * Entry point for choosing a local subtitle file; nothing happens without an activity. When
     * device and target SDK are both 30 or higher, the chooser opens only if all-files access is
     * granted, otherwise a dialog offers the settings page for the still-denied permissions. Below
     * that, a held permission opens the chooser directly, and a missing one is requested, with
     * StoragePermissionCallback handling the result.
     */
    public final void pickExternalSubtitle() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 30 && activity.getApplicationInfo().targetSdkVersion >= 30) {
            if (Environment.isExternalStorageManager()) {
                this.openLocalFileChooser();
                return;
            }
            new AlertDialog.Builder(host.getContext()).setTitle(host.getContext().getString(R.string.perm_title))
                    .setMessage(host.getContext().getString(R.string.subtitle_perm_msg))
                    .setPositiveButton(host.getContext().getString(R.string.perm_go_settings),
                            (dialog, which) -> XXPermissions.startPermissionActivity(activity,
                                    XXPermissions.getDeniedPermissions(activity, storagePermissionList())))
                    .setNegativeButton(host.getContext().getString(R.string.dialog_cancel), null).show();
            return;
        }
        if (hasStoragePermission()) {
            this.openLocalFileChooser();
            return;
        }
        // The callback receives the activity as well, because it needs it to check
        // do-not-ask-again status and to open the settings page.
        XXPermissions.with(activity).permissions(this.storagePermissionList())
                .request(new StoragePermissionCallback(this, activity));
    }

    /**
     * Shows a single-choice list of embedded subtitle tracks. A missing track list or a missing
     * player both end with the no-internal-subtitle toast instead of a dialog.
     */
    public final void selectMyInternalSubtitle() {
        TrackInfo trackInfo = this.getCurrentTrackInfo();
        if (trackInfo == null) {
            Toast.makeText(host.getContext(), host.getContext().getString(R.string.subtitle_no_internal), 0).show();
            return;
        }
        List<TrackInfoBean> texts = trackInfo.getSubtitle();
        if (texts.isEmpty()) {
            Toast.makeText(host.getContext(), host.getContext().getString(R.string.vod_sub_na), 0).show();
            return;
        }
        Object player = PlayerMenuHelper.INSTANCE.getIjkPlayer(host.getVideoView());
        if (player == null) {
            Toast.makeText(host.getContext(), host.getContext().getString(R.string.subtitle_no_internal), 0).show();
            return;
        }
        // Finds the index of the first selected track, or -1 when none is selected. For example,
        // flags [off, on, off] give 1.
        Iterator<TrackInfoBean> iterator = texts.iterator();
        int selectedIndex = 0;
        while (true) {
            if (!iterator.hasNext()) {
                selectedIndex = -1;
                break;
            }
            if (iterator.next().getSelected()) {
                break;
            }
            selectedIndex++;
        }
        // With no selected track the dialog pre-checks the first entry, so all-off flags give 0.
        int checkedIndex = selectedIndex >= 0 ? selectedIndex : 0;
        // The pick handler captures this texts list and this player, so the switch acts on the
        // player present when the dialog opened.
        new SelectDialog<>(host.getContext(), host.getContext().getString(R.string.vod_sub_sel), texts,
                bean -> buildTrackLabel(bean), 1, checkedIndex,
                (bean, position) -> onInternalSubtitleSelected(texts, player, bean)).show();
    }

    public final void setShowCloseSubtitleToast(boolean value) {
        this.showCloseSubtitleToast = value;
    }

    /**
     * Loads a subtitle file path or URL into the view. Empty input is rejected with a toast and a
     * failure sent to any open search dialog. Otherwise the view is hidden, a result listener is
     * installed, the cache key and path are set, and the view is shown again. The listener is
     * attached before the path so it receives this load's outcome.
     */
    public final void setSubtitle(String url) {
        if (url.length() == 0) {
            Toast.makeText(host.getContext(), host.getContext().getString(R.string.subtitle_invalid_url), 0).show();
            SearchSubtitleDialog dialog = this.searchSubtitleDialog;
            if (dialog != null) {
                dialog.notifyLoadResult(false, host.getContext().getString(R.string.subtitle_invalid_url));
            }
            return;
        }
        SimpleSubtitleView subtitleView = host.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setVisibility(8);
        }
        SimpleSubtitleView subtitleView1 = host.getSubtitleView();
        if (subtitleView1 != null) {
            subtitleView1.setOnSubtitleLoadListener(new SubtitleEngine.OnSubtitleLoadListener() {
                @Override
                public void onError(String message) {
                    // Both outcomes toast, detach this listener so it only handles one result, and
                    // report to the search dialog if one is open.
                    Toast.makeText(host.getContext(),
                            host.getContext().getString(R.string.subtitle_load_fail, message), 0).show();
                    SimpleSubtitleView view = host.getSubtitleView();
                    if (view != null) {
                        view.setOnSubtitleLoadListener(null);
                    }
                    SearchSubtitleDialog dialog = searchSubtitleDialog;
                    if (dialog != null) {
                        dialog.notifyLoadResult(false,
                                host.getContext().getString(R.string.subtitle_load_fail, message));
                    }
                }

                @Override
                public void onSuccess() {
                    Toast.makeText(host.getContext(),
                            host.getContext().getString(R.string.subtitle_load_success), 0).show();
                    SimpleSubtitleView view = host.getSubtitleView();
                    if (view != null) {
                        view.setOnSubtitleLoadListener(null);
                    }
                    SearchSubtitleDialog dialog = searchSubtitleDialog;
                    if (dialog != null) {
                        dialog.notifyLoadResult(true, null);
                    }
                }
            });
        }
        SimpleSubtitleView subtitleView2 = host.getSubtitleView();
        if (subtitleView2 != null) {
            // The cache key ties this subtitle to the current progress key, as built by
            // getSubtitleCacheKey.
            subtitleView2.setPlaySubtitleCacheKey(getSubtitleCacheKey());
        }
        SimpleSubtitleView subtitleView3 = host.getSubtitleView();
        if (subtitleView3 != null) {
            subtitleView3.setSubtitlePath(url);
        }
        SimpleSubtitleView subtitleView4 = host.getSubtitleView();
        if (subtitleView4 != null) {
            subtitleView4.setVisibility(0);
        }
    }

    public final void showSearchSubtitleDialog() {
        // A new dialog is created on each call and replaces any earlier reference in
        // searchSubtitleDialog.
        SearchSubtitleDialog dialog = new SearchSubtitleDialog(host.getContext());
        dialog.setSubtitleRepository(subtitleRepository);
        dialog.setSubtitleLoader(new SearchSubtitleLoader(this));
        searchSubtitleDialog = dialog;
        // The search box is prefilled with the current video's name, or null when no VodInfo is
        // loaded yet.
        VodInfo vodInfo = (VodInfo) host.getViewModel().getVodInfo().getValue();
        dialog.setSearchWord(vodInfo != null ? vodInfo.getName() : null);
        // Clearing the field on dismiss stops load results from being sent to a closed dialog.
        dialog.setOnDismissListener(dialogInterface -> searchSubtitleDialog = null);
        dialog.show();
    }

    /** Entry points of the subtitle dialog's source buttons, for callers holding only the controller. */
    public static Unit onInternalClicked(SubtitleController controller) {
        controller.selectMyInternalSubtitle();
        return Unit.INSTANCE;
    }

    public static Unit onPickExternalClicked(SubtitleController controller) {
        controller.pickExternalSubtitle();
        return Unit.INSTANCE;
    }

    public static Unit onSearchClicked(SubtitleController controller) {
        controller.showSearchSubtitleDialog();
        return Unit.INSTANCE;
    }

    public static Unit onStyleClicked(SubtitleController controller) {
        controller.applySubtitleStyle();
        return Unit.INSTANCE;
    }

    /**
     * Opens the subtitle menu with the embedded tracks, or an empty TrackInfo when there are none,
     * and routes each menu action back to this controller. A selection value of -1 closes the
     * subtitle, and other values are ignored here. Text size and delay changes go straight to the
     * subtitle view and are skipped when there is no view.
     */
    public final void showSubtitleDialog() {
        TrackInfo trackInfo = this.getCurrentTrackInfo();
        if (trackInfo == null) {
            trackInfo = new TrackInfo();
        }
        new PlaySubtitleDialog(host.getContext(), trackInfo)
                .onInternalSubtitle(() -> {
                    selectMyInternalSubtitle();
                    return Unit.INSTANCE;
                })
                .onSubtitleSelected(which -> {
                    if (which == -1) {
                        closeSubtitle();
                    }
                    return Unit.INSTANCE;
                })
                .onPickExternal(() -> {
                    pickExternalSubtitle();
                    return Unit.INSTANCE;
                })
                .onSearchSubtitle(() -> {
                    showSearchSubtitleDialog();
                    return Unit.INSTANCE;
                })
                .onTextSizeChange(size -> {
                    SimpleSubtitleView subtitleView = host.getSubtitleView();
                    if (subtitleView != null) {
                        subtitleView.setTextSize(size);
                    }
                    return Unit.INSTANCE;
                })
                .onStyleChange(() -> {
                    applySubtitleStyle();
                    return Unit.INSTANCE;
                })
                .onTimeDelayChange(delay -> {
                    SimpleSubtitleView subtitleView = host.getSubtitleView();
                    if (subtitleView != null) {
                        subtitleView.setSubtitleDelay(delay);
                    }
                    return Unit.INSTANCE;
                })
                .show();
    }
}
