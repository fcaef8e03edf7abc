/*
 * Runs a video player screen: it inflates the binding, attaches a control view, danmaku view and
 * subtitle view, and builds the danmaku, subtitle, menu, session and listener-delegate controllers
 * around one PlayFragmentHost. Playback starts when setData or a currentParse emission calls
 * session.loadAndPlay. The session passes the resolved URL back through playWithPurify, which
 * records it and then replays it through M3u8Purifier in a coroutine before session.startPlayUrl.
 * Player callbacks are forwarded to the control view and the ViewModel, ViewModel flows drive the
 * title, scale, speed, tips and toasts, and a main-thread runnable samples the position every
 * second. mController and session are lateinit and set only in initPlayer, so every other method
 * assumes onViewCreated has already run.
 */
package com.draradex.kotlin.feature.play.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.draradex.kotlin.core.common.bean.ParseBean
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.player.MyVideoView
import com.draradex.kotlin.core.player.PlayerHelper
import com.draradex.kotlin.core.player.subtitle.widget.SimpleSubtitleView
import com.draradex.kotlin.feature.play.databinding.FragmentPlayBinding
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import master.flame.danmaku.ui.widget.DanmakuView
import org.json.JSONArray

@AndroidEntryPoint
class PlayFragment : Hilt_PlayFragment() {

    /**
     * Scoped to this fragment; the host hands the same instance to every controller.
     */
    val viewModel: PlayViewModel by viewModels()

    // M3U8 广告过滤器
    @Inject
    lateinit var m3u8Purifier: M3u8Purifier

    /**
     * Assigned only in initPlayer from the binding and read by the host; it stays null until then.
     */
    var danmakuView: DanmakuView? = null
        private set
    /**
     * Taken from the control view, not from the binding.
     */
    var subtitleView: SimpleSubtitleView? = null
        private set
    
    // 弹幕控制器
    private lateinit var danmuController: DanmuController

    // 字幕仓库
    @Inject
    lateinit var subtitleRepository: SubtitleRepository

    // 字幕控制器
    private lateinit var subtitleController: SubtitleController

    // 菜单控制器
    private lateinit var menuController: PlayerMenuController

    // 播放会话控制器
    private lateinit var session: PlaySession

    // 视频播放器
    val mVideoView: MyVideoView
        get() = binding.mVideoView

    /**
     * Built in initPlayer; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mController: PlayerVodControlView
    
    // 用户是否主动暂停
    var userPaused: Boolean = false

    private var _binding: FragmentPlayBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; mVideoView reads through this getter,
     * so it throws outside that window too.
     */
    private val binding get() = _binding!!

    /**
     * Cached in initPlayer so the tip methods can reach them with safe calls.
     */
    private var playLoading: ProgressBar? = null
    private var playLoadError: ImageView? = null
    private var playLoadTip: TextView? = null

    // 主线程 Handler
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by the embedding caller and invoked when ControllerListenerDelegate reports an episode
     * change or a play result.
     */
    private var episodeChangedListener: ((String, Int) -> Unit)? = null
    private var playSuccessListener: ((Boolean) -> Unit)? = null

    // ControllerListener 代理
    private var controllerDelegate: ControllerListenerDelegate? = null

    companion object {
        /**
         * Delay in milliseconds between two runs of positionRunnable.
         */
        private const val POSITION_REFRESH_INTERVAL = 1000L

        fun newInstance(): PlayFragment = PlayFragment()
    }

    // 播放位置刷新 Runnable
    private val positionRunnable = object : Runnable {
        // Counts only the ticks with a positive position, so at 1000 ms per tick progress is
        // persisted about every 30 seconds of playback.
        var saveCounter = 0
        override fun run() {
            // Returning here skips the repost below, so the loop stops for good until initPlayer
            // posts it again.
            if (!isAdded) return
            val position = mVideoView.currentPosition
            // A position of 0 is ignored and does not advance the counter, so a player that has
            // not started never saves.
            if (position > 0) {
                viewModel.updatePosition(position)
                saveCounter++
                if (saveCounter >= 30) {
                    saveCounter = 0
                    saveCurrentProgress()
                }
            }
            // Reschedules itself, and it is cancelled only by removeCallbacksAndMessages in
            // onDestroyView or in clearHandlerMessages.
            mainHandler.postDelayed(this, POSITION_REFRESH_INTERVAL)
        }
    }

    // 供各控制器使用的宿主
    private val host = PlayFragmentHost(this)

    // ==================== Fragment 生命周期 ====================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the fragment manager.
        _binding = FragmentPlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeViewModel, because the collectors use session and mController.
        initPlayer()
        observeViewModel()
        PlayerMenuHelper.INSTANCE.applyScreenDisplay(requireContext(), mController)
    }

    override fun onResume() {
        super.onResume()
        // 4: 暂停状态
        if (!userPaused && mVideoView.playState == 4) {
            // The existing comment marks 4 as paused. onPause pauses without setting userPaused,
            // so a system pause resumes here, while a pause the user chose stays paused.
            mVideoView.resume()
        }
        mController.hideBottom()
    }

    override fun onPause() {
        super.onPause()
        // Progress is saved before pausing, while currentPosition still reflects playback.
        saveCurrentProgress()
        mController.hideBottom()
        if (mVideoView.isPlaying) mVideoView.pause()
    }

    override fun onDestroyView() {
        // Removed first so positionRunnable cannot read a player that is about to be released.
        mainHandler.removeCallbacksAndMessages(null)
        mController.clearListener()      // 解除控制器对 Fragment 的引用
        viewModel.stopProtocolTasks()     // 停止协议任务
        danmuController.cancelLoad()     // 取消弹幕加载
        // Must come before _binding is cleared, because it reads mVideoView through binding.
        saveCurrentProgress()             // 保存播放进度
        try {
            mVideoView.release()
        } catch (_: Throwable) {}
        super.onDestroyView()
        _binding = null
    }

    // ==================== 初始化 ====================

    private fun initPlayer() {
        danmakuView = binding.danmaku
        // Not clickable, so touches are not taken by the danmaku overlay.
        danmakuView?.isClickable = false
        playLoading = binding.playLoading
        playLoadError = binding.playLoadError
        playLoadTip = binding.playLoadTip

        val ctx = requireContext()

        mController = PlayerVodControlView(ctx).apply { setPreviewMode(true) }

        mVideoView.setVideoController(mController)
        // The danmaku view is attached only if the binding supplied one.
        danmakuView?.let { mVideoView.setDanmuView(it) }

        subtitleView = mController.subtitleView

        // All the controllers share host. session needs danmuController, and the delegate below
        // needs every controller, so this order is required.
        danmuController = DanmuController(host)

        subtitleController = SubtitleController(host, subtitleRepository)

        menuController = PlayerMenuController(host)

        session = PlaySession(host, danmuController).apply {
            // Inside apply, this is the session itself, so onOriginalUrlResolved receives the same
            // object that is stored in the session field.
            playWithPurify = { url, headers -> onOriginalUrlResolved(this, url, headers) }
        }

        // 注册重启播放回调
        menuController.onRestartPlay = { restartPlay() }

        controllerDelegate = ControllerListenerDelegate(
            host,
            danmuController,
            subtitleController,
            menuController,
            session
        ).apply {
            setPlaySuccessListener { notifyPlaySuccess(it) }
            setOnEpisodeChanged { url, index -> notifyEpisodeChanged(url, index) }
            setOnSelectEpisodeAction { showSelectEpisodeHint() }
        }

        // controllerDelegate was assigned just above, so the non-null assertion holds here.
        mController.setListener(controllerDelegate!!)

        // 设置视频事件回调
        mVideoView.setOnPlayStateChange { applyPlayState(it) }
        mVideoView.setOnProgressChange { duration, position ->
            applyProgress(duration, position)
        }
        mVideoView.setOnNetSpeedChange { applyNetSpeed(it) }
        mVideoView.setOnBufferedChange { applyBufferedProgress(it) }
        mVideoView.setOnVideoSizeChangedListener { w, h -> onResolutionChanged(w, h) }

        // 启动播放位置更新
        mainHandler.removeCallbacks(positionRunnable)
        mainHandler.post(positionRunnable)
    }

    // ==================== 视频事件回调 ====================

    private fun applyPlayState(playState: Int) {
        mController.setPlayState(playState)
        mController.onPlayStateChanged(playState)
        // 2: 已准备, 3: 播放中
        if (playState == 3 || playState == 2) {
            menuController.updateResolution()
        }
    }

    private fun applyProgress(duration: Long, position: Long) {
        // The control view takes Int values, while the ViewModel keeps the full Long duration.
        mController.setProgress(duration.toInt(), position.toInt())
        viewModel.updateDuration(duration)
    }

    private fun applyNetSpeed(speed: Long) {
        mController.setNetSpeed(speed)
    }

    private fun applyBufferedProgress(progress: Int) {
        mController.setBufferedProgress(progress)
    }

    private fun onResolutionChanged(videoWidth: Int, videoHeight: Int) {
        // The new width and height are not passed on; updateResolution is called with no
        // arguments.
        menuController.updateResolution()
    }

    // ==================== M3U8 协程回调 ====================

    private fun onOriginalUrlResolved(
        session: PlaySession, url: String, headers: Map<String, String>?
    ) {
        // The pre-purification URL and headers are stored here, which is why getPlayUrl reports
        // them rather than the purified ones.
        this.session.originalPlayUrl = url
        this.session.originalHeaders = headers
        // Uses the fragment's lifecycleScope, not the view's, so this job is cancelled only when
        // the fragment itself is destroyed.
        lifecycleScope.launch { startPlayWithPurify(session, url, headers) }
    }

    // ==================== 重启播放 ====================

    private fun restartPlay() {
        val url = session.currentPlayUrl
        val headers = session.currentHeaders
        // Replays the session's current URL and headers straight through startPlayUrl, so it skips
        // playWithPurify and the purifier.
        session.startPlayUrl(url, headers)
    }

    // ==================== 回调通知 ====================

    private fun notifyPlaySuccess(result: Boolean) { playSuccessListener?.invoke(result) }
    private fun notifyEpisodeChanged(url: String, index: Int) { episodeChangedListener?.invoke(url, index) }
    private fun showSelectEpisodeHint() {
        // Tells the user to choose episodes on the detail page, because episode selection is not
        // offered here.
        Toast.makeText(requireContext(), "请使用详情页选集", Toast.LENGTH_SHORT).show()
    }

    // ==================== 协程转接 ====================

    private suspend fun startPlayWithPurify(
        session: PlaySession, url: String, headers: Map<String, String>?
    ) {
        // The purifier calls back with the URL and headers to play, and only that callback starts
        // playback.
        m3u8Purifier.purify(url, headers) { purifiedUrl, purifiedHeaders ->
            session.startPlayUrl(purifiedUrl, purifiedHeaders)
        }
    }

    // ==================== ViewModel 监听 ====================

    private fun observeViewModel() {
        // Each collect suspends until its flow completes, so every flow gets its own launch. The
        // view-lifecycle scope cancels all of them in onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.playerType.collect { session.applyPlayerConfig(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.scaleType.collect { type ->
                mVideoView.setScreenScaleType(type)
                mController.setScaleText(PlayerHelper.getScaleName(type))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.speed.collect { speed ->
                session.applySpeed(speed)
                mController.setSpeedText(speed)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.playState.collect { state ->
                when (state) {
                    PlayState.PLAYING -> hideTip()
                    else -> {}
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.currentEpisode.collect { episode ->
                episode?.name?.let { epName ->
                    val seriesName = viewModel.title.value
                    // For example, series "A" and episode "E1" show "A : E1"; with an empty series
                    // name only "E1" is shown.
                    val displayTitle = if (seriesName.isNotEmpty()) "$seriesName : $epName" else epName
                    mController.setTitle(displayTitle)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.parseBeans.collect { parses ->
                mController.setParseList(parses)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A new non-null parse reloads the current episode through the session. A null parse,
            // or an episode with no URL, does nothing.
            viewModel.currentParse.collect { parse ->
                parse?.let {
                    val episodeUrl = viewModel.currentEpisode.value?.url
                    if (!episodeUrl.isNullOrEmpty()) {
                        session.loadAndPlay(episodeUrl)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.error.collect { error ->
                if (error.isNotEmpty()) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.resolveStage.collect { stage ->
                when (stage) {
                    1 -> showTip("正在解析播放地址", true, false)
                    2 -> showTip("正在嗅探播放地址", true, false)
                    3 -> showTip("超级解析中", true, false)
                }
            }
        }
    }

    // ==================== 进度保存 ====================

    private fun saveCurrentProgress() {
        val currentUrl = session.currentPlayUrl
        // An empty URL means nothing has been started, so nothing is saved.
        if (currentUrl.isEmpty()) return
        val position = mVideoView.currentPosition
        // A non-positive position never overwrites saved progress. Otherwise the position is
        // stored per URL, pushed to the live position and written to the watch record.
        if (position > 0) {
            viewModel.saveProgress(currentUrl, position)
            viewModel.updatePosition(position)
            viewModel.saveVodRecord(position)
        }
    }

    // ==================== 状态提示 ====================

    fun showTip(msg: String, showLoading: Boolean, showError: Boolean) {
        // Posting to the view lets callers on any thread use this. If the view is null, the tip is
        // silently dropped.
        view?.post { updateTipViews(msg, showLoading, showError) }
    }

    private fun updateTipViews(msg: String, showLoading: Boolean, showError: Boolean) {
        // The posted block may run after the fragment is detached, so this check guards the view
        // updates.
        if (isAdded) {
            playLoadTip?.apply {
                text = msg
                // An empty message hides only the text; the spinner and the error icon still
                // follow their own flags.
                visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
            }
            playLoading?.visibility = if (showLoading) View.VISIBLE else View.GONE
            playLoadError?.visibility = if (showError) View.VISIBLE else View.GONE
        }
    }

    fun hideTip() {
        view?.post {
            playLoadTip?.visibility = View.GONE
            playLoading?.visibility = View.GONE
            playLoadError?.visibility = View.GONE
        }
    }

    fun clearHandlerMessages() {
        // This also cancels positionRunnable, which does not restart until initPlayer posts it
        // again.
        mainHandler.removeCallbacksAndMessages(null)
    }

    // ==================== 公共 API ====================

    fun setData(bundle: Bundle) {
        val sourceKey = bundle.getString("sourceKey")
        val vodInfo = bundle.getSerializable("VodInfo") as? VodInfo
        val vodInfoJson = bundle.getString("playerCfg")

        // 提取 parseList
        val parseListJson = bundle.getString("parseList")
        if (!parseListJson.isNullOrEmpty()) {
            try {
                val jsonArray = JSONArray(parseListJson)
                // Entries that are not JSON objects are dropped. Missing fields default to "" for
                // name, url and ext, 0 for type and false for isDefault.
                val parses = (0 until jsonArray.length()).mapNotNull { i ->
                    val jobj = jsonArray.optJSONObject(i) ?: return@mapNotNull null
                    ParseBean().apply {
                        name = jobj.optString("name")
                        url = jobj.optString("url")
                        ext = jobj.optString("ext", "")
                        type = jobj.optInt("type", 0)
                        isDefault = jobj.optBoolean("isDefault", false)
                    }
                }
                viewModel.setParseBeans(parses)
            } catch (_: Throwable) {}
        }

        viewModel.loadPlayInfo(
            "", vodInfo?.name, 0, vodInfo?.id, sourceKey, vodInfo, vodInfoJson,
            bundle.getInt("sourcePlayerType", -1)
        )

        if (vodInfo != null) {
            // Reads whatever currentEpisode holds as soon as loadPlayInfo returns.
            val episodeUrl = viewModel.currentEpisode.value?.url
            if (!episodeUrl.isNullOrEmpty()) {
                session.loadAndPlay(episodeUrl)
            } else {
                // An error icon is shown without a spinner, both for a missing episode URL and for
                // a missing VodInfo.
                showTip("无视频源地址", false, true)
            }
        } else {
            showTip("无播放地址", false, true)
        }
    }

    fun setEpisodeChangedListener(listener: ((String, Int) -> Unit)?) {
        episodeChangedListener = listener
    }

    fun setPlaySuccessListener(listener: ((Boolean) -> Unit)?) {
        playSuccessListener = listener
    }

    fun getVodController(): PlayerVodControlView = mController

    fun updateVodInfo(vodInfo: VodInfo) {
        // Passes one argument fewer than setData and starts no playback; it only reloads the
        // ViewModel's info.
        viewModel.loadPlayInfo("", vodInfo.name, 0, vodInfo.id, vodInfo.sourceKey, vodInfo, vodInfo.playerCfg)
    }

    fun getEpisodeChangedListener(): ((String, Int) -> Unit)? = episodeChangedListener
    fun getPlaySuccessListener(): ((Boolean) -> Unit)? = playSuccessListener

    /**
     * 按键事件分发 - 通知控制器
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returns false while detached, so the caller handles the key itself.
        if (isAdded) {
            return mController.dispatchKeyEvent(event)
        }
        return false
    }

    /**
     * 获取当前播放URL
     */
    fun getPlayUrl(): String {
        // Prefers the URL recorded before purification and falls back to the session's current URL
        // when that is empty.
        return session.originalPlayUrl.ifEmpty {
            session.currentPlayUrl
        }
    }

    /**
     * 手动保存观看记录
     */
    fun saveVodRecord() {
        val currentPos = mVideoView.currentPosition
        // Falls back to the ViewModel's last known position when the player reports 0 or less, for
        // example after it stopped.
        val position = if (currentPos > 0) currentPos else viewModel.currentPosition.value
        viewModel.saveVodRecord(position)
    }

    /**
     * 处理返回键
     */
    fun onBackPressed(): Boolean {
        // The control view decides whether the back press is consumed, and its answer is returned
        // unchanged.
        return mController.handleBackPressed()
    }
}
