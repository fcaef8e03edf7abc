/*
 * Routes each event from the playback control view to the host, the playback session, the danmu,
 * subtitle and menu controllers, or to optional callbacks set from outside. Decoder events
 * (playing, completion, error) cancel pending session checks, store a PlayState on the host's view
 * model and report success or failure through playSuccessListener. Episode moves ask the view
 * model for the next or previous URL, hand it to the session to load, then pass the play flag and
 * episode index to onEpisodeChanged. Every callback field may be null, and a null callback is
 * skipped.
 */
package com.draradex.kotlin.feature.play.ui;

import android.widget.Toast;

import com.draradex.kotlin.core.common.bean.ParseBean;
import com.draradex.kotlin.core.common.bean.VodInfo;
import com.draradex.kotlin.debug.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 播放器控制层监听实现：把 [PlayerVodControlView] 的各种点击事件分发到对应处理。
 *
 * 本类支持：
 *  - playSuccessListener 回调（播放成功 / 结束或出错信号）
 *  - onPlayNext 到达边界时的 toast 提示（降序首 / 升序尾）
 *  - onPlayPrevious 同上的反向边界（降序尾 / 升序首）
 *  - onPauseBarShow 回调（外部 UI 显示暂停遮罩）
 */
public final class ControllerListenerDelegate implements PlayerVodControlView.VodControlListener {

    /**
     * Supplies the view model, video view, context, tip display and the user-paused flag that the
     * handlers below read and update.
     */
    private final PlayHost        host;
    private final DanmuController danmuController;
    private final SubtitleController subtitleController;
    private final PlayerMenuController menuController;
    private final PlaySession     session;

    /**
     * Called with true from onPlaying, and with false from onCompletion and onError.
     */
    private Function1<? super Boolean, Unit> playSuccessListener;
    private Function0<Unit>        onSelectEpisodeAction;
    private Function0<Boolean>     onSpeedLongPress;
    private Function0<Unit>        onSpeedLongPressRelease;
    private Function0<Unit>        onPauseBarShow;
    /**
     * Receives the VodInfo play flag and episode index after a new episode URL has been handed to
     * the session.
     */
    private Function2<? super String, ? super Integer, Unit> onEpisodeChanged;

    /** 切换集数成功后通知外部更新集数标题 */
    private void notifyEpisodeChanged() {
        // Reads the view model's current VodInfo, so it must run after playNext or playPrevious to
        // report the new index. A null info or a null flag skips the callback.
        VodInfo info = (VodInfo) host.getViewModel().getVodInfo().getValue();
        if (info == null) return;
        String flag = info.getPlayFlag();
        if (flag == null) return;
        if (onEpisodeChanged != null) onEpisodeChanged.invoke(flag, info.getPlayEpisodeIndex());
    }

    public ControllerListenerDelegate(PlayHost host,
                                      DanmuController danmuController,
                                      SubtitleController subtitleController,
                                      PlayerMenuController menuController,
                                      PlaySession session) {
        this.host = host;
        this.danmuController = danmuController;
        this.subtitleController = subtitleController;
        this.menuController = menuController;
        this.session = session;
    }

    /**
     * The field uses wildcard types so the setter accepts wider functions, and the getter casts
     * back to the exact type without a check.
     */
    @SuppressWarnings("unchecked")
    public Function2<String, Integer, Unit> getOnEpisodeChanged() { return (Function2<String, Integer, Unit>) onEpisodeChanged; }
    public void setOnEpisodeChanged(Function2<? super String, ? super Integer, Unit> v) { onEpisodeChanged = v; }
    public Function0<Unit> getOnSelectEpisodeAction() { return onSelectEpisodeAction; }
    public void setOnSelectEpisodeAction(Function0<Unit> v) { onSelectEpisodeAction = v; }
    public Function0<Boolean> getOnSpeedLongPress() { return onSpeedLongPress; }
    public void setOnSpeedLongPress(Function0<Boolean> v) { onSpeedLongPress = v; }
    public Function0<Unit> getOnSpeedLongPressRelease() { return onSpeedLongPressRelease; }
    public void setOnSpeedLongPressRelease(Function0<Unit> v) { onSpeedLongPressRelease = v; }
    public Function0<Unit> getOnPauseBarShow() { return onPauseBarShow; }
    public void setOnPauseBarShow(Function0<Unit> v) { onPauseBarShow = v; }
    @SuppressWarnings("unchecked")
    public Function1<Boolean, Unit> getPlaySuccessListener() { return (Function1<Boolean, Unit>) playSuccessListener; }
    public void setPlaySuccessListener(Function1<? super Boolean, Unit> v) { playSuccessListener = v; }

    // ─── 控制栏按钮事件（播放器 / 重试 / 弹幕 / 字幕 / 音轨 / 投屏 等）──────

    @Override public void onPlayerClick()        { menuController.showPlayerSelectDialog(); }
    @Override public void onRetryClick()         { session.retry(); }
    @Override public void onDanmuClick()         { danmuController.showDanmuSettingDialog(); }
    @Override public void onSubtitleClick()      { subtitleController.showSubtitleDialog(); }
    @Override public void onAudioClick()         { menuController.showAudioTrackDialog(); }
    @Override public void onScaleClick()         { host.getViewModel().cycleScale(); }
    @Override public void onCastClick()          { menuController.showCastDialog(); }
    @Override public void onOrientationClick()   { menuController.switchOrientation(); }
    @Override public void onScreenDisplayClick() { menuController.showScreenDisplayMenu(); }
    @Override public void onSpeedClick()         { menuController.showPlaySpeedMenu(); }

    // ─── 选集 / 倍速长按 ──────────────────────────────────────────────
    @Override public void onSelectEpisode() {
        if (onSelectEpisodeAction != null) onSelectEpisodeAction.invoke();
    }
    @Override public boolean onSpeedLongPress() {
        // Returns false when no callback is set, otherwise the callback's own result.
        return onSpeedLongPress != null && onSpeedLongPress.invoke();
    }
    @Override public void onSpeedLongPressRelease() {
        if (onSpeedLongPressRelease != null) onSpeedLongPressRelease.invoke();
    }

    // ─── Decoder 状态事件 ─────────────────────────────────────────────

    @Override public void onPlaying() {
        // 已开始播放：取消备用源切换检查
        session.cancelBackupSwitchCheck();
        // The backup-source check is cancelled first, so no switch can fire once playback has
        // really started.
        host.hideTip();
        // Playback has begun, so any earlier user pause no longer applies.
        host.setUserPaused(false);
        host.getViewModel().updatePlayState(PlayState.PLAYING);
        danmuController.loadDanmuWhenPlaying(false);

        // 解析源提示：有待提示的解析源时 toast 告知
        String src = session.consumeParseSource();
        if (src != null) {
            Toast.makeText(host.getContext(),
                    host.getContext().getString(R.string.play_parse_from_fmt, src),
                    Toast.LENGTH_SHORT).show();
        }

        // 通知外部：本次播放成功
        if (playSuccessListener != null) playSuccessListener.invoke(true);
    }

    @Override public void onCompletion() {
        session.cancelBackupSwitchCheck();
        session.cancelBlackScreenCheck();    // ★ 播完不必再检测黑屏
        host.getViewModel().updatePlayState(PlayState.COMPLETED);
        // The failure signal and the COMPLETED state are published before the next episode starts
        // loading.
        if (playSuccessListener != null) playSuccessListener.invoke(false);

        // 自动连播
        String nextUrl = host.getViewModel().playNext();
        if (nextUrl != null && nextUrl.length() > 0) {
            session.loadAndPlay(nextUrl);
            notifyEpisodeChanged();
        }
    }

    @Override public void onError(String msg) {
        session.cancelBackupSwitchCheck();
        session.cancelBlackScreenCheck();
        host.getViewModel().updatePlayState(PlayState.ERROR);
        if (playSuccessListener != null) playSuccessListener.invoke(false);

        // Error handling is left to the session and runs after the ERROR state and the failure
        // signal have gone out.
        session.handlePlayError(msg);
    }

    // ─── 跳转 / 换解析 ────────────────────────────────────────────────

    @Override public void onSeekTo(long positionMs) {
        // The position in milliseconds goes straight to the video view, with no range check here.
        host.getVideoView().seekTo(positionMs);
    }
    @Override public void onParseChanged(ParseBean p) {
        // The new parse choice goes to the view model, which handles the reload.
        host.getViewModel().changeParse(p);
    }

    // ─── 准备完成 / 上下集 ────────────────────────────────────────────

    @Override
    public void onPrepared() {
        subtitleController.initSubtitle();
        menuController.updateResolution();

        // 首帧监听挂上后，启动黑屏检测
        boolean attached = host.getVideoView().attachFirstFrameListener();
        if (attached) {
            session.startBlackScreenCheck();
        }
    }

    @Override
    public void onPlayNext() {
        String nextUrl = host.getViewModel().playNext();
        if (nextUrl != null && nextUrl.length() > 0) {
            session.loadAndPlay(nextUrl);
            notifyEpisodeChanged();
        } else {
            // The boundary message depends on sort order. In a reversed list, running out of next
            // episodes means the first episode was reached; in ascending order it means the last.
            // A null VodInfo counts as ascending.
            VodInfo cur = (VodInfo) host.getViewModel().getVodInfo().getValue();
            boolean reverseSort = cur != null && cur.getReverseSort();
            int tip = reverseSort ? R.string.ep_bound_reverse_first
                    : R.string.ep_bound_asc_last;
            Toast.makeText(host.getContext(), host.getContext().getString(tip),
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onPlayPrevious() {
        String prevUrl = host.getViewModel().playPrevious();
        if (prevUrl != null && prevUrl.length() > 0) {
            session.loadAndPlay(prevUrl);
            notifyEpisodeChanged();
        } else {
            VodInfo cur = (VodInfo) host.getViewModel().getVodInfo().getValue();
            // This mirrors onPlayNext: with no previous episode, a reversed list is at its last
            // entry and an ascending list at its first.
            boolean reverseSort = cur != null && cur.getReverseSort();
            int tip = reverseSort ? R.string.ep_bound_reverse_last
                    : R.string.ep_bound_asc_first;
            Toast.makeText(host.getContext(), host.getContext().getString(tip),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // ─── 播放/暂停 ────────────────────────────────────────────────────

    @Override
    public void onPlayPause() {
        // Toggles on the video view's live playing state. Pausing marks the pause as the user's
        // and shows the pause bar; resuming clears the flag but does not hide the bar here.
        if (host.getVideoView().isPlaying()) {
            host.getVideoView().pause();
            host.setUserPaused(true);
            if (onPauseBarShow != null) onPauseBarShow.invoke();
        } else {
            host.getVideoView().start();
            host.setUserPaused(false);
        }
    }

    /**
     * Always returns false.
     */
    @Override public boolean onBackPressed() { return false; }
}
