/*
 * Runs full-screen video playback: initView wires the video view, the control view and the danmu,
 * subtitle and menu helpers around one PlaySession, and initData reads the launch intent to start
 * either direct playback or episode loading. Helpers reach the activity only through
 * PlayActivityHost, and ViewModel flows push player type, scale, speed, titles and parse choices
 * back into the session and the controls. Previous, play/pause and next requests from keys,
 * picture-in-picture broadcasts and notification broadcasts are all routed to
 * ControllerListenerDelegate. initData needs the session, danmuController and mController that
 * initView creates, so initView must run first; receivers are registered in onStart and released
 * in onDestroy.
 */
package com.draradex.kotlin.feature.play.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.player.MyVideoView
import com.draradex.kotlin.core.player.PlayerHelper
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView
import com.draradex.kotlin.core.server.PlayService
import com.draradex.kotlin.feature.play.R
import com.draradex.kotlin.feature.play.databinding.ActivityPlayBinding
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import master.flame.danmaku.ui.widget.DanmakuView
import java.io.File

/**
 * Members marked internal are read by PlayActivityHost, so changing their visibility or how they
 * are initialised changes what every helper built on the host sees.
 */
@AndroidEntryPoint
class PlayActivity : Hilt_PlayActivity<ActivityPlayBinding>() {

    override val layoutId: Int = R.layout.activity_play

    @Inject
    lateinit var subtitleRepository: SubtitleRepository

    @Inject
    lateinit var m3u8Purifier: M3u8Purifier

    /**
     * Assigned in initView from the binding; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mVideoView: MyVideoView
    internal lateinit var mController: PlayerVodControlView
    internal val viewModel: PlayViewModel by viewModels()
    /**
     * Main-looper handler shared with the helpers through the host; onDestroy clears all of its
     * callbacks and messages, which also ends the progress save loop.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by the first PLAYING state of a non-cast session, so the vod record is written there
     * once per activity.
     */
    private var historySaved = false
    internal var danmakuView: DanmakuView? = null
    private lateinit var danmuController: DanmuController
    private lateinit var subtitleController: SubtitleController

    private lateinit var menuController: PlayerMenuController

    /**
     * True when launched with a url but no VodInfo; cast sessions skip ad filtering, progress
     * saving and the first-play history record.
     */
    private var isCastMode = false
    /**
     * Last parse choice already acted on; a currentParse value equal to this one does not reload
     * the episode.
     */
    private var handledParse: com.draradex.kotlin.core.common.bean.ParseBean? = null
    private var notificationControlReceiver: BroadcastReceiver? = null
    /**
     * Lets stopPlayService skip a service that was never started, and turns later start requests
     * into info refreshes.
     */
    private var playServiceStarted = false

    /**
     * Picture-in-picture is requested only on API 26 and later, while the activity is alive, when
     * the ViewModel enables it and the video is currently playing.
     */
    private fun shouldEnterPip(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        if (isFinishing || isDestroyed) return false
        if (!viewModel.isPipEnabled()) return false
        return mVideoView.isPlaying
    }

    /**
     * The first call starts PlayService with the title text; later calls only refresh that text.
     * If start throws, the flag stays false and the next onStop tries again.
     */
    private fun ensurePlayServiceRunning() {
        if (playServiceStarted) {
            updatePlayServiceInfo()
            return
        }
        runCatching {
            PlayService.start(this, buildVideoInfo())
            playServiceStarted = true
        }
    }

    private fun stopPlayService() {
        if (!playServiceStarted) return
        runCatching { PlayService.stop(this) }
        playServiceStarted = false
    }

    /**
     * Joins title and episode name with a double ampersand, e.g. title "Show" and episode "E01"
     * give "Show&&E01"; an empty title is replaced by a fixed fallback, and with no current
     * episode the part after the separator is empty.
     */
    private fun buildVideoInfo(): String {
        val title = viewModel.title.value.ifEmpty { "TVBox" }
        val episodeName = viewModel.currentEpisode.value?.name ?: ""
        return "$title&&$episodeName"
    }

    /**
     * Does nothing until the service has been started; it re-sends the start intent so a running
     * service shows the current episode.
     */
    private fun updatePlayServiceInfo() {
        if (playServiceStarted) {
            runCatching { PlayService.start(this, buildVideoInfo()) }
        }
    }

    /**
     * The null check keeps repeated onStart calls from registering a second receiver.
     * control_action 1, 2 and 3 map to previous, play/pause and next; any other value, including
     * the -1 default, is ignored.
     */
    private fun registerNotificationControlReceiver() {
        if (notificationControlReceiver != null) return
        notificationControlReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null || intent.action != "com.draradex.kotlin.core.server.action.PLAY_CONTROL") return
                when (intent.getIntExtra("control_action", -1)) {
                    1 -> {
                        controllerDelegate.onPlayPrevious()
                    }
                    2 -> {
                        controllerDelegate.onPlayPause()
                    }
                    3 -> {
                        controllerDelegate.onPlayNext()
                    }
                }
            }
        }
        val filter = IntentFilter("com.draradex.kotlin.core.server.action.PLAY_CONTROL")
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationControlReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(notificationControlReceiver, filter)
        }
    }

    private var playLoadTip: TextView? = null
    private var playLoading: ProgressBar? = null
    private var playLoadError: ImageView? = null
    /**
     * Written through the host; onResume resumes the player only while this is false, so a pause
     * the user made survives leaving and returning.
     */
    internal var userPaused = false

    /**
     * Self-rescheduling loop: each run saves progress and posts itself again, so a single
     * removeCallbacks in onPause ends the chain and onResume starts it with one full interval of
     * delay.
     */
    private val progressSaveRunnable = object : Runnable {
        override fun run() {
            saveCurrentProgress()
            mainHandler.postDelayed(this, PROGRESS_SAVE_INTERVAL)
        }
    }

    /**
     * Speed to restore when the long press is released; meaningful only while isLongPressSpeeding
     * is true.
     */
    private var speedBeforeLongPress: Float = 1.0f
    private var isLongPressSpeeding: Boolean = false

    internal var subtitleView: SimpleSubtitleView? = null

    /**
     * Built at construction, before any view exists; the host reads the activity's fields on each
     * call, so helpers must not use its view getters before initView assigns them.
     */
    private val host: PlayHost = PlayActivityHost(this)

    /**
     * Order matters: the controller is created and attached before the subtitle view is read from
     * it, the session exists before the delegate that takes it, and the delegate becomes the
     * controller's listener only after its callbacks are set.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Keeps the display on while this window is visible.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hideSystemUI()

        mVideoView = binding.mVideoView
        danmakuView = binding.danmaku
        danmakuView?.isClickable = false
        playLoading = binding.playLoading
        playLoadError = binding.playLoadError
        playLoadTip = binding.playLoadTip

        mController = PlayerVodControlView(this)
        mVideoView.setVideoController(mController)
        danmakuView?.let { mVideoView.setDanmuView(it) }
        // The subtitle view belongs to the controller, so it can only be read after the controller
        // exists; the host hands it to SubtitleController.
        subtitleView = mController.getSubtitleView()
        danmuController = DanmuController(host)
        subtitleController = SubtitleController(host, subtitleRepository).apply {
            setShowCloseSubtitleToast(true)
        }
        menuController = PlayerMenuController(host)

        // The session sends purify requests back here, where the injected purifier runs in this
        // activity's lifecycle scope.
        session = PlaySession(host, danmuController)
        session.playWithPurify = { url, headers ->
            playWithPurify(url, headers)
        }

        // A restart from the menu replays the session's current url with its current headers.
        menuController.onRestartPlay = {
            session.startPlayUrl(session.currentPlayUrl, session.currentHeaders)
        }

        controllerDelegate = ControllerListenerDelegate(
            host, danmuController, subtitleController, menuController, session
        )
        controllerDelegate.setOnPauseBarShow {
            mController.showPauseBar()
        }
        // Consumes the long press only while playing: it stores the current speed and switches to
        // the last entry of SPEED_OPTIONS. Returning false leaves the press unconsumed.
        controllerDelegate.setOnSpeedLongPress {
            if (mVideoView.isPlaying) {
                speedBeforeLongPress = viewModel.speed.value
                isLongPressSpeeding = true
                val fastSpeed = PlayViewModel.SPEED_OPTIONS.last()
                viewModel.switchSpeed(fastSpeed)
                true
            } else {
                false
            }
        }
        // Acts only after a consumed long press; a stored speed of zero or less falls back to
        // normal, e.g. 0f restores 1.0f while 1.5f restores 1.5f.
        controllerDelegate.setOnSpeedLongPressRelease {
            if (isLongPressSpeeding) {
                isLongPressSpeeding = false
                val restoreSpeed = if (speedBeforeLongPress > 0f) speedBeforeLongPress else 1.0f
                viewModel.switchSpeed(restoreSpeed)
            }
        }
        controllerDelegate.setOnSelectEpisodeAction {
            showEpisodeDialog()
        }
        mController.setListener(controllerDelegate)

        // Every state goes to the controller through both setPlayState and onPlayStateChanged;
        // states 2 and 3 also refresh the resolution text in the menu.
        mVideoView.setOnPlayStateChange { playState ->
            mController.setPlayState(playState)
            mController.onPlayStateChanged(playState)
            when (playState) {
                2, 3 -> {
                    menuController.updateResolution()
                }
            }
        }
        // Duration and position arrive as Long and are narrowed to Int for the controller's
        // progress bar, while the ViewModel keeps the full duration.
        mVideoView.setOnProgressChange { duration, position ->
            mController.setProgress(duration.toInt(), position.toInt())
            viewModel.updateDuration(duration)
        }
        mVideoView.setOnNetSpeedChange { speed ->
            mController.setNetSpeed(speed)
        }
        mVideoView.setOnBufferedChange { percent ->
            mController.setBufferedProgress(percent)
        }
        mVideoView.setOnVideoSizeChangedListener { width, height ->
            menuController.updateResolution()
        }

        // When the controller consumes back, nothing else runs. Otherwise progress and the record
        // are saved, then this callback disables itself and re-dispatches, so the default back
        // handling runs instead of looping here.
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (mController.handleBackPressed()) return
                saveCurrentProgress()
                viewModel.saveVodRecord(mVideoView.currentPosition)
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * Reads the launch extras, loads ViewModel state, starts observing it, then chooses one of
     * three paths: a direct url, the current episode of a VodInfo, or an error tip when neither
     * exists.
     */
    override fun initData() {
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        val title = intent.getStringExtra(EXTRA_TITLE)
        val position = intent.getLongExtra(EXTRA_POSITION, 0)
        val vodId = intent.getStringExtra(EXTRA_VOD_ID)
        val sourceKey = intent.getStringExtra(EXTRA_SOURCE_KEY)
        // A missing extra, or one that is not a VodInfo, becomes null through the safe cast.
        val vodInfo = intent.getSerializableExtra(EXTRA_VOD_INFO) as? VodInfo
        val playerCfg = intent.getStringExtra(EXTRA_PLAYER_CFG)
        // An empty inline string counts as absent, so the file path is tried instead.
        var danmu = intent.getStringExtra(EXTRA_DANMU)?.takeIf { it.isNotEmpty() }
        if (danmu == null) {
            // Danmu may also arrive as a temporary file, which is deleted once read
            val danmuFilePath = intent.getStringExtra(EXTRA_DANMU_FILE)
            if (danmuFilePath != null) {
                // Any read failure yields null, so playback starts without danmu rather than
                // failing.
                danmu = try {
                    val file = File(danmuFilePath)
                    if (file.exists()) {
                        file.readText(charset("UTF-8")).also { file.delete() }
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    null
                }
            }
        }

        val parseListJson = intent.getStringExtra(EXTRA_PARSE_LIST)
        // Elements that are not objects are dropped by mapNotNull; absent name and url read as
        // empty strings, ext defaults to empty, type to 0 and isDefault to false. Malformed JSON
        // is swallowed by runCatching and no parse list is set.
        if (!parseListJson.isNullOrEmpty()) {
            runCatching {
                val jsonArray = org.json.JSONArray(parseListJson)
                val parseBeans = (0 until jsonArray.length()).mapNotNull { i ->
                    jsonArray.optJSONObject(i)?.let { obj ->
                        com.draradex.kotlin.core.common.bean.ParseBean().apply {
                            setName(obj.optString("name"))
                            setUrl(obj.optString("url"))
                            setExt(obj.optString("ext", ""))
                            setType(obj.optInt("type", 0))
                            setDefault(obj.optBoolean("isDefault", false))
                        }
                    }
                }
                viewModel.setParseBeans(parseBeans)
            }
        }

        // A bare url without VodInfo marks cast mode; a launch carrying a VodInfo is regular
        // playback even when it also has a url.
        if (vodInfo == null && url.isNotEmpty()) {
            isCastMode = true
        }

        // -1 when the launch did not supply a player type.
        val sourcePlayerType = intent.getIntExtra(EXTRA_SOURCE_PLAYER_TYPE, -1)
        viewModel.loadPlayInfo(url, title, position, vodId, sourceKey, vodInfo, playerCfg, sourcePlayerType)

        if (danmu != null) {
            viewModel.setDanmu(danmu)
            danmuController.checkDanmu(danmu)
        }

        mController.setTitle(title)
        if (isCastMode) mController.setCastMode(true)
        observeViewModel()

        menuController.applyScreenDisplay()

        // Cast urls play as given, other direct urls go through ad filtering first, and a VodInfo
        // launch loads the current episode's url through the session.
        if (url.isNotEmpty()) {
            if (isCastMode) {
                session.startPlayUrl(url, viewModel.getPlayerCfgHeaders())
            } else {
                playWithPurify(url, viewModel.getPlayerCfgHeaders())
            }
            // With a url, checkDanmu always runs, receiving an empty string when no danmu arrived.
            danmuController.checkDanmu(danmu ?: "")
        } else if (vodInfo != null) {
            val episodeUrl = viewModel.currentEpisode.value?.url
            if (!episodeUrl.isNullOrEmpty()) {
                session.loadAndPlay(episodeUrl)
            } else {
                showTip("无视频源地址", false, true)
            }
        } else {
            showTip("无播放地址", false, true)
        }

    }

    /**
     * Each collector maps one ViewModel state onto the session, the controller or a tip; this runs
     * once, from initData.
     */
    private fun observeViewModel() {
        collectStarted(viewModel.playerType) { playerType ->
            session.applyPlayerConfig(playerType)
        }

        collectStarted(viewModel.scaleType) { scaleType ->
            mVideoView.setScreenScaleType(scaleType)
            mController.setScaleText(PlayerHelper.getScaleName(scaleType))
        }

        collectStarted(viewModel.speed) { speed ->
            session.applySpeed(speed)
            mController.setSpeedText(speed)
        }

        // Only PLAYING acts: it hides the tip, re-applies cast mode to the controller, and for a
        // non-cast session writes the vod record the first time.
        collectStarted(viewModel.playState) { state ->
            when (state) {
                PlayState.PLAYING -> {
                    hideTip()
                    if (isCastMode) {
                        mController.setCastMode(true)
                    }
                    if (!historySaved && !isCastMode) {
                        historySaved = true
                        viewModel.saveVodRecord(mVideoView.currentPosition)
                    }
                }
                else -> {}
            }
        }

        // Shows "title : episode", e.g. "Show : E02"; an episode without a name leaves the title
        // as it was. The service text is refreshed either way.
        collectStarted(viewModel.currentEpisode) { episode ->
            episode?.name?.let { episodeName ->
                mController.setTitle("${viewModel.title.value} : $episodeName")
            }
            updatePlayServiceInfo()
        }

        collectStarted(viewModel.title) { title ->
            if (title.isNotEmpty()) {
                mController.setTitle(title)
            }
        }

        collectStarted(viewModel.parseBeans) { beans ->
            mController.setParseList(beans)
        }

        // Compared with handledParse so an unchanged parse value does not reload the episode.
        collectStarted(viewModel.currentParse) { parseBean ->
            if (parseBean != null && parseBean != handledParse) {
                handledParse = parseBean
                handleParseChange(parseBean)
            }
        }

        collectStarted(viewModel.error) { error ->
            if (error.isNotEmpty()) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            }
        }

        // Stages 1 to 3 each show a loading tip; any other stage leaves the current tip as it is.
        collectStarted(viewModel.resolveStage) { stage ->
            when (stage) {
                1 -> showTip("正在解析播放地址", true, false)
                2 -> showTip("正在嗅探播放地址", true, false)
                3 -> showTip("超级解析中", true, false)
            }
        }
    }

    /**
     * Restarts playback by reloading the current episode url through the session; when the episode
     * has no url nothing happens.
     */
    private fun handleParseChange(parseBean: com.draradex.kotlin.core.common.bean.ParseBean) {
        val episode = viewModel.currentEpisode.value
        val url = episode?.url
        if (!url.isNullOrEmpty()) {
            session.loadAndPlay(url)
        }
    }

    /**
     * The dialog works on a clone of VodInfo, not the ViewModel's instance. A selection switches
     * the flag first, then asks the ViewModel for the episode url, and saves the old episode's
     * progress before loading the new one.
     */
    private fun showEpisodeDialog() {
        val vodInfo = viewModel.vodInfo.value
        if (vodInfo != null && !vodInfo.isSeriesEmpty()) {
            val playFlag = vodInfo.playFlag ?: ""
            val currentEpi = vodInfo.playEpisodeIndex
            val vodInfoClone = vodInfo.clone() as VodInfo
            PlayEpisodeDialog(this, vodInfoClone, playFlag, currentEpi)
                .setThemeColor(getThemeColor())
                .onEpisodeSelected { flag: String, index: Int ->
                    viewModel.switchFlag(flag)
                    val url = viewModel.selectEpisode(index)
                    if (!url.isNullOrEmpty()) {
                        saveCurrentProgress()
                        session.loadAndPlay(url)
                    } else {
                        Toast.makeText(this, "无视频源地址", Toast.LENGTH_SHORT).show()
                    }
                }
                .onReverse {
                    viewModel.reverseSeries()
                }
                .show()
        } else {
            Toast.makeText(this, "无剧集信息", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the theme's colorAccent, falling back to white when it is unset; the TypedArray is
     * recycled in finally even if getColor throws.
     */
    private fun getThemeColor(): Int {
        val typedArray = obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent))
        return try {
            typedArray.getColor(0, Color.WHITE)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * The controller sees every key event first and consumes it by returning true; only unconsumed
     * events go on to the default dispatch and onKeyDown.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (mController.dispatchKeyEvent(event)) return true
        return super.dispatchKeyEvent(event)
    }

    /**
     * Space and media play/pause toggle playback, media next and previous switch episodes, and all
     * of them report the key as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                controllerDelegate.onPlayPause()
                true
            }
            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                controllerDelegate.onPlayNext()
                true
            }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                controllerDelegate.onPlayPrevious()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Stores the unfiltered url and headers in the session, then runs the purifier in
     * lifecycleScope, which is cancelled when the activity is destroyed. onAdRemoved is reassigned
     * on each call and shows a toast only for a positive count; the completion callback hides the
     * tip and plays the returned url and headers.
     */
    internal fun playWithPurify(url: String, headers: Map<String, String>?) {
        session.originalPlayUrl = url
        session.originalHeaders = headers
        showTip("正在过滤广告", true, false)
        lifecycleScope.launch {
            m3u8Purifier.onAdRemoved = { count ->
                val c = count.toInt()
                if (c > 0) {
                    Toast.makeText(this@PlayActivity, "已移除 $c 条视频广告", Toast.LENGTH_SHORT).show()
                }
            }
            m3u8Purifier.purify(url, headers) { newUrl, newHeaders ->
                hideTip()
                session.startPlayUrl(newUrl, newHeaders)
            }
        }
    }

    /**
     * Posted to the UI thread so helpers can call it from any thread, and skipped once the
     * activity is finishing. An empty message hides the text while the flags drive the other
     * views, e.g. ("", true, false) shows only the spinner.
     */
    internal fun showTip(msg: String, loading: Boolean, error: Boolean) {
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            playLoadTip?.text = msg
            playLoadTip?.visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
            playLoading?.visibility = if (loading) View.VISIBLE else View.GONE
            playLoadError?.visibility = if (error) View.VISIBLE else View.GONE
        }
    }

    /**
     * Hides all three views without the alive check that showTip makes.
     */
    internal fun hideTip() {
        runOnUiThread {
            playLoadTip?.visibility = View.GONE
            playLoading?.visibility = View.GONE
            playLoadError?.visibility = View.GONE
        }
    }

    /**
     * Skipped in cast mode, before any url is playing, and at position 0 or below, so a player
     * that has not started never overwrites saved progress with zero. Otherwise the position is
     * saved for the url, kept in the ViewModel and written to the vod record.
     */
    private fun saveCurrentProgress() {
        if (isCastMode) return
        val url = session.currentPlayUrl
        if (url.isEmpty()) return
        val position = mVideoView.currentPosition
        if (position > 0) {
            viewModel.saveProgress(url, position)
            viewModel.updatePosition(position)
            viewModel.saveVodRecord(position)
        }
    }

    /**
     * Restarts the save loop that onPause removed. A player whose playState is 4 is resumed only
     * when userPaused is false.
     */
    override fun onResume() {
        super.onResume()
        mainHandler.postDelayed(progressSaveRunnable, PROGRESS_SAVE_INTERVAL)
        if (!userPaused && mVideoView.playState == 4) {
            mVideoView.resume()
        }
        mController.hideBottom()
    }

    /**
     * Ends the save loop and saves once. With background play type 0 the video is paused, except
     * in picture-in-picture mode, where the activity is paused while its video stays on screen.
     */
    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacks(progressSaveRunnable)
        saveCurrentProgress()
        mController.hideBottom()
        val inPip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode
        if (viewModel.backgroundPlayType() == 0 && !inPip) {
            if (mVideoView.isPlaying) {
                mVideoView.pause()
            }
        }
    }

    /**
     * Runs when the user leaves by choice, such as pressing home, which is when picture-in-picture
     * is entered for a playing video.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (shouldEnterPip()) {
            enterPipMode()
        }
    }

    private var pipActionReceiver: BroadcastReceiver? = null

    /**
     * Uses the video's own ratio when both sides are positive, e.g. 1920x1080 gives Rational(1920,
     * 1080); otherwise 16:9. The platform throws for ratios outside its allowed range, and
     * runCatching swallows that.
     */
    private fun enterPipMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val videoSize = mVideoView.videoSize
        val aspectRatio = if (videoSize != null && videoSize[0] > 0 && videoSize[1] > 0) {
            Rational(videoSize[0], videoSize[1])
        } else {
            Rational(16, 9)
        }
        val params = android.app.PictureInPictureParams.Builder()
            .setAspectRatio(aspectRatio)
            .build()
        runCatching { enterPictureInPictureMode(params) }
    }

    /**
     * Each register method checks its field first, so repeated start and stop cycles do not add
     * receivers; they stay registered while stopped and are removed only in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        registerPipReceiver()
        registerNotificationControlReceiver()
        registerCastControlReceiver()
    }

    /**
     * Background play type 0 pauses and returns without the service; any other type keeps playing
     * and starts or refreshes PlayService.
     */
    override fun onStop() {
        super.onStop()
        if (viewModel.backgroundPlayType() == 0) {
            if (mVideoView.isPlaying) mVideoView.pause()
            return
        }
        ensurePlayServiceRunning()
    }

    /**
     * Registered only on API 26 and later. Actions are read from the "action" extra with the
     * companion's 0, 1 and 2 codes, unlike the notification receiver's 1, 2 and 3.
     */
    private fun registerPipReceiver() {
        if (pipActionReceiver != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        pipActionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null || intent.action != BROADCAST_ACTION) return
                when (intent.getIntExtra("action", -1)) {
                    BROADCAST_ACTION_PREV -> controllerDelegate.onPlayPrevious()
                    BROADCAST_ACTION_PLAYPAUSE -> controllerDelegate.onPlayPause()
                    BROADCAST_ACTION_NEXT -> controllerDelegate.onPlayNext()
                }
            }
        }
        val filter = IntentFilter(BROADCAST_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pipActionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(pipActionReceiver, filter)
        }
    }

    private var castControlReceiver: BroadcastReceiver? = null

    /** The cast commands this box receives, relayed by CastBroadcaster, act on the player. */
    private fun registerCastControlReceiver() {
        if (castControlReceiver != null) return
        castControlReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A SEEK without a position extra seeks to 0.
                when (intent?.action) {
                    "com.draradex.kotlin.cast.PAUSE" -> mVideoView.pause()
                    "com.draradex.kotlin.cast.RESUME" -> mVideoView.resume()
                    "com.draradex.kotlin.cast.SEEK" -> mVideoView.seekTo(intent.getLongExtra("position", 0))
                    "com.draradex.kotlin.cast.STOP" -> finish()
                }
            }
        }
        // One filter covers all four cast actions, each built by prefixing its suffix.
        val filter = IntentFilter()
        listOf("PAUSE", "RESUME", "SEEK", "STOP").forEach { filter.addAction("com.draradex.kotlin.cast.$it") }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(castControlReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(castControlReceiver, filter)
        }
    }

    /**
     * Clearing every handler message also ends the save loop. Unregistering runs under runCatching
     * because unregistering a receiver that is not registered throws IllegalArgumentException;
     * listeners, danmu loading and protocol tasks are stopped before the video view is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        unregisterPipReceiver()
        unregisterNotificationControlReceiver()
        castControlReceiver?.let { runCatching { unregisterReceiver(it) } }
        stopPlayService()
        mController.clearListener()
        danmuController.cancelLoad()
        viewModel.stopProtocolTasks()
        runCatching { mVideoView.release() }
    }

    /**
     * Nulls the field so a later registration creates a fresh receiver.
     */
    private fun unregisterPipReceiver() {
        pipActionReceiver?.let {
            runCatching { unregisterReceiver(it) }
        }
        pipActionReceiver = null
    }

    /**
     * Same pattern as the picture-in-picture receiver: unregister under runCatching, then null the
     * field.
     */
    private fun unregisterNotificationControlReceiver() {
        notificationControlReceiver?.let {
            runCatching { unregisterReceiver(it) }
        }
        notificationControlReceiver = null
    }

    /**
     * On API 30 and later hides the status and navigation bars, which a swipe shows briefly, and
     * draws behind them. Older versions use immersive sticky system UI flags and lay out into the
     * display cutout's short edges. Any failure is ignored by runCatching.
     */
    private fun hideSystemUI() {
        kotlin.runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.let { controller ->
                    controller.hide(android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars())
                    controller.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
                window.setDecorFitsSystemWindows(false)
                @Suppress("DEPRECATION")
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                @Suppress("DEPRECATION")
                run {
                    val params = window.attributes
                    params.layoutInDisplayCutoutMode =
                        android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    window.attributes = params
                    window.decorView.systemUiVisibility = (
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                                    or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            )
                }
            }
        }
    }

    /**
     * The extra keys are the contract with callers that launch this activity; a renamed key reads
     * back as its default value instead of failing.
     */
    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_POSITION = "position"
        const val EXTRA_VOD_ID = "vodId"
        const val EXTRA_SOURCE_KEY = "sourceKey"
        const val EXTRA_VOD_INFO = "vodInfo"
        const val EXTRA_PLAYER_CFG = "playerCfg"
        const val EXTRA_DANMU = "danmu"
        const val EXTRA_PARSE_LIST = "parseList"
        const val EXTRA_SOURCE_PLAYER_TYPE = "sourcePlayerType"
        const val EXTRA_DANMU_FILE = "danmakuFilePath"

        /**
         * Codes in the "action" extra of broadcasts handled by the picture-in-picture receiver.
         */
        const val BROADCAST_ACTION_PREV: Int = 0
        const val BROADCAST_ACTION_PLAYPAUSE: Int = 1
        const val BROADCAST_ACTION_NEXT: Int = 2
        private const val BROADCAST_ACTION = "VOD_CONTROL"
        /**
         * Milliseconds between periodic progress saves.
         */
        private const val PROGRESS_SAVE_INTERVAL = 10_000L

        /** The purifier's play callback, for callers holding only the activity. */
        @JvmStatic
        fun playPurified(activity: PlayActivity, url: String, headers: Map<String, String>?) {
            activity.hideTip()
            activity.session.startPlayUrl(url, headers)
        }
    }

    /**
     * Assigned in initView; receivers and key handlers dereference it, so it must be set before
     * any of them can fire.
     */
    private lateinit var controllerDelegate: ControllerListenerDelegate
    /**
     * Internal so the host and playPurified can reach the session; assigned in initView.
     */
    internal lateinit var session: PlaySession
}
