/*
 * Drives one playback attempt, from an episode URL to a running player, and recovers when it
 * fails. loadAndPlay resolves the episode through the view model, then hands the address to
 * startPlayUrl or to the playWithPurify hook. startPlayUrl either launches an external app, or
 * resets the inline video view and resumes from a start position or saved progress. Runnables
 * posted with delays on the host's main handler watch each start: a backup-switch timeout and a
 * black-screen timeout feed handlePlayError or handleBlackScreen. Those try the next backup
 * address, wait for backups still resolving, or cycle the player type and replay after a delay.
 * loadAndPlay removes every pending runnable before resolving, and startPlayUrl clears the retry
 * and black-screen ones.
 */
package com.draradex.kotlin.feature.play.ui

import com.draradex.kotlin.core.player.PlayerHelper
import com.draradex.kotlin.core.player.thirdparty.Kodi
import com.draradex.kotlin.core.player.thirdparty.MXPlayer
import com.draradex.kotlin.core.player.thirdparty.ReexPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ParseResult

/**
 * 播放会话控制器。
 *
 * ### 职责
 * - 解析集 URL 拿播放地址，失败时切换备用源 / 自动切换播放器重试；
 * - 配置内部播放器并启动播放，或调用外部播放器；
 * - 起播时按指定位置或历史进度续播；
 * - 备用源切换超时检测与黑屏检测。
 */
internal class PlaySession(
    private val host: PlayHost,
    private val danmuController: DanmuController,
) {
    // 当前播放的 URL（可能是代理 URL）
    var currentPlayUrl: String = ""
    // 用户最初选择的原始 URL（非代理地址）
    var originalPlayUrl: String = ""
    // 当前的请求头
    var currentHeaders: Map<String, String>? = null
    // 原始 URL 对应的请求头
    var originalHeaders: Map<String, String>? = null
    // 起播阶段的解析来源，由 [consumeParseSource] 取走
    private var pendingParseSource: String? = null

    /** 设置后由它代替 [startPlayUrl] 起播。 */
    var playWithPurify: ((playUrl: String, headers: Map<String, String>?) -> Unit)? = null
    /**
     * Only the latest load's coroutine is kept, so loadAndPlay can cancel a resolution still
     * running when another episode is chosen.
     */
    private var loadJob: Job? = null

    // 重试 / 备用源 Runnable
    private val retryRunnable = Runnable {
        // Runs after a delay on the main handler, so the host may be gone by then.
        if (!host.isAlive) return@Runnable
        if (currentPlayUrl.isNotEmpty()) {
            // Replays whatever address is current when it fires, not when it was posted, and
            // passes keepInvokePage false instead of the default true.
            startPlayUrl(currentPlayUrl, currentHeaders, keepInvokePage = false)
        } else {
            host.showTip("播放地址失效", false, true)
        }
    }
    /**
     * Holds the posted timeout so cancelBackupSwitchCheck can remove that exact instance; a fresh
     * Runnable is built on each arm.
     */
    private var backupSwitchRunnable: Runnable? = null

    // 黑屏检测：起播后超时未出首帧则切换播放器
    private var blackScreenRunnable: Runnable? = null
    /**
     * Remembered so backupWaitRunnable can replay the same error once no backup is still
     * resolving.
     */
    private var lastPlayError: String = ""

    // 备用源仍在解析中时的延迟重试任务
    private val backupWaitRunnable: Runnable = Runnable {
        // When no error was recorded, the fallback message is in allowedErrors, so once backups
        // run out this stops with a tip instead of cycling players.
        handlePlayError(lastPlayError.ifEmpty { "视频播放出错" })
    }

    /**
     * 25 s, longer than the 10 s backup timeout that startBlackScreenCheck cancels.
     */
    private val blackScreenTimeoutMs = 25_000L

    /** 有备用源（或备用源解析中）时启动备用源切换超时检测 */
    fun startBackupSwitchCheck() {
        // Cancelling first keeps at most one timeout pending, even though every start calls this.
        cancelBackupSwitchCheck()
        // With no backup ready or resolving, no timeout is armed.
        if (host.getViewModel().hasBackupUrls() || host.getViewModel().hasPendingBackup()) {
            // The timeout message is not in allowedErrors, so once backups run out it can lead to
            // a player switch when auto-switch is on.
            val runnable = Runnable { if (host.isAlive) handlePlayError("播放超时") }
            backupSwitchRunnable = runnable
            host.mainHandler.postDelayed(runnable, BACKUP_SWITCH_TIMEOUT_MS)
        }
    }

    /** 取消备用源切换超时检测 */
    fun cancelBackupSwitchCheck() {
        backupSwitchRunnable?.let { host.mainHandler.removeCallbacks(it) }
        backupSwitchRunnable = null
    }

    /** 启动黑屏检测：超时仍未出画面则判定为黑屏，切换播放器 */
    fun startBlackScreenCheck() {
        // This check only ever ends in a player switch or a final tip, so nothing is armed when
        // auto-switch is off.
        if (!host.getViewModel().autoSwitchPlayer.value) return
        cancelBlackScreenCheck()
        cancelBackupSwitchCheck() // 由黑屏检测接管超时，避免重复提示
        host.showTip("正在加载画面，若长时间无画面将自动切换播放器", true, false)
        val runnable = Runnable { if (host.isAlive) handleBlackScreen() }
        blackScreenRunnable = runnable
        host.mainHandler.postDelayed(runnable, blackScreenTimeoutMs)
    }

    /** 取消黑屏检测 */
    fun cancelBlackScreenCheck() {
        blackScreenRunnable?.let { host.mainHandler.removeCallbacks(it) }
        blackScreenRunnable = null
    }

    /** 黑屏检测超时：重试 → 切换播放器 → 全部失败则恢复原播放器并提示 */
    private fun handleBlackScreen() {
        if (!host.isAlive) return
        cancelBlackScreenCheck()
        // A true result means another player may be tried; cyclePlayer changes the player type
        // that retryRunnable's startPlayUrl reads.
        if (host.getViewModel().incrementRetry()) {
            val nextName = PlayerHelper.getPlayerName(host.getViewModel().cyclePlayer())
            host.showTip("自动切换 $nextName 播放器重试\n(检测到黑屏无画面)", true, false)
            host.mainHandler.postDelayed(retryRunnable, RETRY_DELAY_MS)
            return
        }
        // With retries spent, the player chosen before auto-switching is restored if the view
        // model returns one, and the label follows it.
        host.getViewModel().restorePlayerAfterAutoSwitch()?.let { host.getController().setPlayerText(PlayerHelper.getPlayerName(it)) }
        host.showTip("所有播放器均无法播放", false, true)
    }

    /** 取走起播阶段的解析来源（只能取一次） */
    fun consumeParseSource(): String? {
        // One-shot: a second call returns null until a later load or backup switch sets it again.
        val source = pendingParseSource
        pendingParseSource = null
        return source
    }

    /**
     * 加载并解析指定集 URL，拿到播放地址后调用 [startPlayUrl]（或 [playWithPurify]），
     * 失败时释放播放器并提示。
     */
    fun loadAndPlay(episodeUrl: String) {
        // Stops an older resolution, the danmu load and every pending timer before resolving, so
        // nothing left from the previous episode can restart playback or report an error over the
        // new one.
        loadJob?.cancel()
        danmuController.cancelLoad()
        host.getViewModel().updatePlayState(PlayState.IDLE)
        cancelBackupSwitchCheck()
        cancelBlackScreenCheck()
        host.mainHandler.removeCallbacks(retryRunnable)
        host.mainHandler.removeCallbacks(backupWaitRunnable)
        pendingParseSource = null
        host.showTip("正在解析播放地址", true, false)
        loadJob = host.scope.launch {
            val result = host.getViewModel().loadAndResolve(episodeUrl)
            // An empty url is the failure signal; result.error supplies the message, with a
            // generic fallback.
            if (result.url.isEmpty()) {
                // 解析失败：释放播放器
                host.postOnUi { if (host.isAlive) runCatching { host.getVideoView().release() } }
                host.showTip(result.error ?: "解析失败", false, true)
                return@launch
            }
            // Stored before starting, so consumeParseSource can read it once playback begins.
            pendingParseSource = result.parseSource
            // 需要解析或当前正在用解析，且解析列表非空时显示解析按钮
            val showParse = (result.needParse || host.getViewModel().currentParse.value != null) &&
                host.getViewModel().parseBeans.value.isNotEmpty()
            host.getController().showParse(showParse)
            // Read into a local so the hook that passed the null check is the one invoked.
            val purifyFn = playWithPurify
            if (purifyFn != null) {
                purifyFn(result.url, result.headers)
            } else {
                startPlayUrl(result.url, result.headers)
            }
            // The danmu lookup is only requested after an address was found and a start was
            // requested.
            host.postOnUi { danmuController.checkDanmu(host.getViewModel().getDanmu()) }
        }
    }

    /** 按当前地址重新起播 */
    fun retry() {
        // Resets the auto-switch counter so a manual retry gets the full round of player attempts
        // again.
        host.getViewModel().resetRetry()
        startPlayUrl(currentPlayUrl, currentHeaders)
    }

    /**
     * 以直链起播：记录当前地址，非代理地址（127.0.0.1）同时记为原始地址；
     * 播放器类型 >= 3 时调用外部播放器，否则用内部播放器播放。
     */
    fun startPlayUrl(
        playUrl: String,
        headers: Map<String, String>?,
        keepInvokePage: Boolean = true,
    ) {
        if (!host.isAlive) return
        if (playUrl.isEmpty()) {
            host.showTip("无播放地址", false, true)
            return
        }
        // A queued auto-retry would otherwise replay on top of this start.
        host.mainHandler.removeCallbacks(retryRunnable)

        cancelBlackScreenCheck()
        currentPlayUrl = playUrl
        currentHeaders = headers
        val isProxyUrl = playUrl.startsWith("http://127.0.0.1")
        if (!isProxyUrl) {
            originalPlayUrl = playUrl
            originalHeaders = headers
        }
        host.getViewModel().setPlayUrl(if (isProxyUrl) originalPlayUrl else playUrl, keepInvokePage)

        // 出首帧即取消黑屏检测
        host.getVideoView().setOnRenderedFirstFrame { cancelBlackScreenCheck() }

        val player = host.getViewModel().playerType.value
        // Types 3, 4 and 5 map to external apps in launchExternalPlayer; any higher value reaches
        // it too and reports failure.
        if (player >= 3) {
            host.showTip("正在加载", true, false)
            // 切换外部播放器前先释放内部播放器
            host.postOnUi {
                if (!host.isAlive) return@postOnUi
                try {
                    host.getVideoView().release()
                    danmuController.danmuLoaded = false
                    val pname = PlayerHelper.getPlayerName(player)
                    host.showTip("调用外部播放器${pname}进行播放", true, false)
                    val success = launchExternalPlayer(player, playUrl, headers)
                    host.showTip("调用外部播放器${pname}${if (success) "成功" else "失败"}", success, !success)
                } catch (e: Throwable) {
                    host.showTip("播放失败：${e.message}", false, true)
                }
            }
            // Returning here skips startBackupSwitchCheck, so no backup timeout watches an
            // external player.
            return
        }
        host.showTip("正在加载", true, false)
        host.postOnUi {
            try {
                // 先销毁上一实例，再配置播放器起播
                host.getVideoView().release()
                danmuController.danmuLoaded = false
                applyPlayerConfig(host.getViewModel().playerType.value)
                host.getVideoView().startProgressLoop()
                // 续播：跳过续播时从 0 起播；否则优先指定的起播位置，再查历史进度
                var resumeMs = host.getViewModel().consumeStartPosition()
                if (host.getViewModel().consumeSkipProgressRestore()) {
                    resumeMs = 0L
                } else if (resumeMs <= 0L) {
                    resumeMs = host.getViewModel().getSavedProgress(playUrl)
                }
                try {
                    // A resume position always passes a header map, using an empty one when
                    // headers is null.
                    if (resumeMs > 0L) {
                        host.getVideoView().setUrl(playUrl, headers ?: emptyMap(), resumeMs)
                        host.getVideoView().start()
                    } else if (headers != null) {
                        host.getVideoView().setUrl(playUrl, headers)
                        host.getVideoView().start()
                    } else {
                        host.getVideoView().setUrl(playUrl)
                        host.getVideoView().start()
                    }
                } catch (e: Throwable) {
                    host.showTip("播放失败：${e.message}", false, true)
                }
            } catch (e: Throwable) {
                host.showTip("播放失败：${e.message}", false, true)
            }
        }
        // Armed right away, before the posted start block runs, so the 10 s count starts from the
        // request.
        startBackupSwitchCheck()
    }

    /** 应用播放器配置 */
    fun applyPlayerConfig(player: Int) {
        try {
            host.getViewModel().applyPlayerConfig(host.getVideoView(), player)
            // The label reads the view model's player type, not the argument; any failure is
            // swallowed and leaves the previous label.
            host.getController().setPlayerText(PlayerHelper.getPlayerName(host.getViewModel().playerType.value))
        } catch (_: Throwable) {
        }
    }

    /** 应用播放速度 */
    fun applySpeed(speed: Float) {
        // A player that rejects the speed leaves playback as it was.
        try { host.getVideoView().setSpeed(speed) } catch (_: Throwable) {}
    }

    /**
     * 调用外部播放器 App 进行播放
     * @return true=启动成功, false=失败
     */
    private fun launchExternalPlayer(player: Int, playUrl: String, headers: Map<String, String>?): Boolean {
        // Without an activity no app can be started, which is reported as failure.
        val activity = host.getActivity() ?: return false
        val vodName = host.getViewModel().title.value
        val series = host.getViewModel().currentEpisode.value?.name
        // Example: title "A" with episode "E1" gives "A : E1"; with no episode name, just "A".
        val title = if (series.isNullOrEmpty()) vodName else "$vodName : $series"
        val sub = host.getViewModel().getSubtitle()
        val h = headers ?: emptyMap()

        // Types outside 3 to 5 return false.
        return when (player) {
            3 -> MXPlayer.run(activity, playUrl, title, sub, h)
            4 -> ReexPlayer.run(activity, playUrl, title, sub, h)
            5 -> Kodi.run(activity, playUrl, title, sub, h)
            else -> false
        }
    }

    /** 处理播放错误：先切备用源 → 再等待解析中的备用源 → 再按「自动切换播放器」重试 */
    fun handlePlayError(error: String) {
        lastPlayError = error

        // 1. 切换备用源（跳过当前失败的 URL）
        var backupUrl: ParseResult? = null
        // Candidates equal to currentPlayUrl are taken and skipped; the loop ends at the first
        // different one or when none remain.
        while (true) {
            val candidate = host.getViewModel().takeNextBackupUrl() ?: break
            if (candidate.url != currentPlayUrl) { backupUrl = candidate; break }
        }

        // A candidate with an empty url is still taken, but it falls through to the later steps.
        if (backupUrl != null && backupUrl.url.isNotEmpty()) {
            pendingParseSource = backupUrl.parseSource  // 备用源关联来源
            val bHeaders = backupUrl.headers
            val bUrl = backupUrl.url
            host.showTip("正在加载", true, false)
            cancelBackupSwitchCheck()
            val purifyFn = playWithPurify
            if (purifyFn != null) {
                purifyFn(bUrl, bHeaders)
            } else {
                // A backup start passes keepInvokePage false, like the auto-retry.
                startPlayUrl(bUrl, bHeaders, false)
            }
            return
        }

        // 2. 暂无备用源但仍有备用源在解析中 → 延迟后再处理
        if (host.getViewModel().hasPendingBackup()) {
            host.showTip("正在加载", true, false)
            cancelBackupSwitchCheck()
            // Removing first keeps a single wait pending.
            host.mainHandler.removeCallbacks(backupWaitRunnable)
            host.mainHandler.postDelayed(backupWaitRunnable, RETRY_DELAY_MS)
            return
        }

        // 3. 这些错误重试无用，直接提示
        if (allowedErrors.any { error.contains(it) }) {
            host.showTip(error, false, true)
            return
        }

        // 关闭「自动切换播放器」→ 不重试，直接提示
        val autoSwitch = host.getViewModel().autoSwitchPlayer.value
        if (!autoSwitch) {
            host.showTip(error, false, true)
            return
        }

        // Each failure spends one retry and moves to the next player, replaying the current
        // address after 3 s.
        if (host.getViewModel().incrementRetry()) {
            val nextName = PlayerHelper.getPlayerName(host.getViewModel().cyclePlayer())
            host.showTip("自动切换 $nextName 播放器重试", true, false)
            host.mainHandler.postDelayed(retryRunnable, RETRY_DELAY_MS)
            return
        }
        // 所有播放器均失败 → 恢复用户原播放器并提示
        host.getViewModel().restorePlayerAfterAutoSwitch()?.let { host.getController().setPlayerText(PlayerHelper.getPlayerName(it)) }
        host.showTip("所有播放器均无法播放", false, true)
    }

    companion object {
        /** Entry points of the session's timed checks, for callers holding only the session. */
        @JvmStatic
        fun runBackupSwitchCheck(session: PlaySession) {
            // Same liveness check and message as the timeout armed by startBackupSwitchCheck, but
            // backupSwitchRunnable is not cleared here.
            if (session.host.isAlive) session.handlePlayError("播放超时")
        }

        @JvmStatic
        fun runRetry(session: PlaySession) = session.retryRunnable.run()

        @JvmStatic
        fun runBackupWait(session: PlaySession) = session.backupWaitRunnable.run()

        @JvmStatic
        fun runDanmuCheck(session: PlaySession) {
            // Unlike the other entry points, this one has no liveness check.
            session.danmuController.checkDanmu(session.host.getViewModel().getDanmu())
        }

        @JvmStatic
        fun runBlackScreenCheck(session: PlaySession) {
            if (session.host.isAlive) session.handleBlackScreen()
        }

        // 备用源切换超时
        private const val BACKUP_SWITCH_TIMEOUT_MS = 10000L
        /**
         * Shared by player-switch retries and backup waits.
         */
        private const val RETRY_DELAY_MS = 3000L

        // 含这些内容的错误不再重试，直接提示
        private val allowedErrors = listOf(
            "视频播放出错",
            "所有播放器均无法播放",
            "播放地址失效",
            "所有解析站均失败，请切换解析器或线路",
            "嗅探超时",
            "获取播放信息错误",
            "解析错误：服务器未响应",
            "服务器已响应但解析错误",
            "解析器未配置解析地址",
            "未配置可用的解析站",
            "解析站未响应",
            "解析结果缺少播放地址",
            "解析结果不是有效播放地址",
            "解析站未解析出播放地址",
            "无视频源地址",
            "视频源地址错误",
            "迅雷解析异常",
            "解析失败",
        )
    }
}
