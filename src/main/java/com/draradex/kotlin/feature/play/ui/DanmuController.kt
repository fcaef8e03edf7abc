/*
 * Drives the danmaku overlay for a player host: it decides when comment content should be loaded,
 * runs at most one current coroutine load and shows or hides the view. Callers use checkDanmu when
 * new content arrives, loadDanmuWhenPlaying, handleDanmuSetting from the settings dialog, and
 * cancelLoad. Their loads reach loadDanmuIfNeeded through setDanmuViewSettings. The shared state
 * is the loaded and loading flags, the current Job and a generation counter. Resets bump the
 * counter so that an older load's result is dropped, and new loads only start while the
 * "danmu_open" preference is on.
 */
package com.draradex.kotlin.feature.play.ui

import android.view.View
import android.widget.Toast
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView
import unnamed.PreferenceStore

class DanmuController(private val host: PlayHost) {

    /**
     * Set to true in loadDanmuWhenPlaying before loading begins, so it means a load was requested,
     * not that it finished; checkDanmu, cancelLoad and hiding clear it.
     */
    var danmuLoaded = false
    private var danmuLoading = false

    private var danmuLoadJob: Job? = null
    // Bumped on every reset so a running load can tell it has been superseded.
    private var danmuLoadGeneration = 0L

    private val danmakuContext: DanmakuContext by lazy { DanmakuContext.create() }

    /**
     * Cached content wins over getDanmu(), and a remote fetcher is passed only when there is no
     * cache, so fetched content gets cached. Without reload, a load already in progress makes this
     * return; with reload, the old job is cancelled and the generation bumped first.
     */
    private fun loadDanmuIfNeeded(reload: Boolean = false, showHint: Boolean = true) {
        val view = host.danmakuView ?: return
        val cached = host.viewModel.cachedDanmuContent
        val content = if (!cached.isNullOrEmpty()) cached else host.viewModel.getDanmu()
        if (content.isEmpty()) {
            view.visibility = View.GONE
            return
        }
        if (reload) {
            danmuLoadJob?.cancel()
            danmuLoadJob = null
            danmuLoading = false
            danmuLoadGeneration++
        } else if (danmuLoading) {
            return
        }
        // For example, if gen is 3 and checkDanmu bumps the counter to 4 mid-load, isLatest turns
        // false and the check below drops the result.
        val gen = danmuLoadGeneration
        danmuLoading = true
        view.visibility = View.VISIBLE
        if (showHint) {
            Toast.makeText(host.context, host.context.getString(R.string.danmu_loading_hint), Toast.LENGTH_SHORT).show()
        }
        danmuLoadJob = host.scope.launch {
            try {
                val fetcher: (suspend (String) -> String?)? = if (cached.isNullOrEmpty()) host.viewModel::fetchDanmu else null
                val result = DanmuLoader.loadInto(
                    danmu = content,
                    view = view,
                    context = danmakuContext,
                    startPosition = { host.videoView.danmuStartPosition() },
                    remoteFetcher = fetcher,
                    onContent = { fetched ->
                        if (cached.isNullOrEmpty()) host.viewModel.cacheDanmuContent(fetched)
                    },
                    isLatest = { gen == danmuLoadGeneration }
                )
                if (gen != danmuLoadGeneration) return@launch
                when (result) {
                    is DanmuLoader.DanmuLoadResult.InvalidPort -> {
                        view.hide()
                        view.visibility = View.GONE
                        if (PreferenceStore.getInstance().getBoolean("danmu_open", false)) {
                            Toast.makeText(host.context, host.context.getString(R.string.danmu_init_failed), Toast.LENGTH_LONG).show()
                        }
                    }
                    is DanmuLoader.DanmuLoadResult.Failed -> {
                        view.hide()
                        view.visibility = View.GONE
                        if (PreferenceStore.getInstance().getBoolean("danmu_open", false)) {
                            Toast.makeText(host.context, host.context.getString(R.string.danmu_load_failed), Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            } catch (_: Throwable) {
            } finally {
                // The flag is cleared only if this job is still the current one; otherwise a
                // cancelled older job finishing late would clear the flag for a newer load and let
                // a duplicate start.
                if (danmuLoadJob === coroutineContext[Job]) danmuLoading = false
            }
        }
    }

    /**
     * Reapplies danmaku settings to the shared context; a reload restarts loading, otherwise the
     * view is only shown and seeked to the player's current position when the preference is on.
     */
    private fun setDanmuViewSettings(reload: Boolean, showHint: Boolean = true) {
        DanmuLoader.applyDanmakuSettings(danmakuContext)
        if (reload) {
            loadDanmuIfNeeded(reload = true, showHint = showHint)
        } else {
            val view = host.danmakuView ?: return
            if (PreferenceStore.getInstance().getBoolean("danmu_open", false)) {
                view.show()
                view.seekTo(host.videoView.currentPosition.toLong())
            }
        }
    }

    fun cancelLoad() {
        danmuLoadJob?.cancel()
        danmuLoadJob = null
        danmuLoading = false
        danmuLoaded = false
        danmuLoadGeneration++
        val view = host.danmakuView
        if (view != null) {
            try { view.hide() } catch (_: Throwable) {}
            view.visibility = View.GONE
        }
    }

    /**
     * Called with new content: it resets all load state and updates the controller's danmu flag.
     * It releases the view only when content exists and reloads only when the preference is on and
     * playback is PLAYING.
     */
    fun checkDanmu(danmu: String) {
        danmuLoaded = false
        val view = host.danmakuView ?: return
        val hasDanmu = danmu.isNotEmpty()
        host.controller.setHasDanmu(hasDanmu)
        view.hide()
        view.visibility = View.GONE
        danmuLoadJob?.cancel()
        danmuLoadJob = null
        danmuLoading = false
        danmuLoadGeneration++
        if (hasDanmu) {
            try { view.release() } catch (_: Throwable) {}
        }
        if (hasDanmu && PreferenceStore.getInstance().getBoolean("danmu_open", false) && host.viewModel.playState.value == PlayState.PLAYING) {
            loadDanmuWhenPlaying(false)
        }
    }

    fun handleDanmuSetting(showOrHide: Boolean, reload: Boolean) {
        val view = host.danmakuView ?: return
        // When already loaded, showing reapplies settings without the loading toast; otherwise it
        // starts a fresh load.
        if (showOrHide) {
            view.visibility = View.VISIBLE
            if (danmuLoaded) {
                setDanmuViewSettings(reload, showHint = false)
            } else {
                loadDanmuWhenPlaying()
            }
        } else {
            // Hiding cancels the job but leaves the generation unchanged; the job-identity check
            // in the finally block still keeps the loading flag correct.
            view.hide()
            view.visibility = View.GONE
            danmuLoadJob?.cancel()
            danmuLoadJob = null
            danmuLoading = false
            danmuLoaded = false
        }
    }

    fun loadDanmuWhenPlaying(showHint: Boolean = true) {
        // Nothing happens when the preference is off, a load was already requested, or there is no
        // view.
        if (!PreferenceStore.getInstance().getBoolean("danmu_open", false) || danmuLoaded || host.danmakuView == null) return
        if (host.viewModel.getDanmu().isNotEmpty()) {
            danmuLoaded = true
            setDanmuViewSettings(reload = true, showHint = showHint)
        }
    }

    companion object {
        /** The danmaku start position of the controller's player, for callers holding only the controller. */
        @JvmStatic
        fun readDanmuStartPosition(controller: DanmuController): Long = controller.host.videoView.danmuStartPosition()
    }

    fun showDanmuSettingDialog() {
        DanmuSettingDialog(host.context) { show, reload -> handleDanmuSetting(show, reload) }.show()
    }
}
