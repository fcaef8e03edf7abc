/*
 * Base activity that inflates a data-binding layout and scales density with AutoSize according to
 * the window's landscape aspect ratio. attachBaseContext fixes the locale first. onCreate then
 * reads the ratio and screen sides, applies the chosen theme and inflates the layout, and only
 * after that calls initView and initData. getResources converts density on the main thread once
 * the shared ratio is valid; otherwise, after inflation, it marks a pending fix.
 * onConfigurationChanged and onWindowFocusChanged settle that pending fix by posting a
 * ScreenRatioTask to the root view. onResume and onStop switch AppState.visible, and onResume also
 * asks for the wallpaper.
 */
package com.draradex.kotlin.core.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.debug.R
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt
import unnamed.AppState
import unnamed.CollectWhenStartedContinuation
import unnamed.DispatchAdapter
import unnamed.DispatchTask
import unnamed.PreferenceStore
import unnamed.ScreenRatioTask
import unnamed.WallpaperLoader

/**
 * 带 DataBinding 的基类 Activity，按屏幕宽高比通过 AutoSize 做密度适配。
 */
abstract class BaseBindingActivity<T : ViewDataBinding> : AppCompatActivity(), CustomAdapt {

    /**
     * Any nonzero "language" preference selects "en", otherwise "zh", and a failed read also falls
     * back to "zh". The locale is stored, made the JVM default and applied to the wrapped context
     * before the first resource lookup, and to the application's resources, so that texts read
     * through the application context (view models, toasts) are in the screens' language.
     */
    public override fun attachBaseContext(newBase: Context) {
        var lang = "zh"
        try { if (PreferenceStore.get(newBase).getInt("language", 0) != 0) lang = "en" } catch (ignored: Throwable) {}
        val lcPref = newBase.getSharedPreferences("LocaleHelper", Context.MODE_PRIVATE)
        val lcEdit = lcPref.edit(); lcEdit.putString("Locale.Helper.Selected.Language", lang); lcEdit.apply()
        val pl = Locale.forLanguageTag(lang); Locale.setDefault(pl)
        val pcfg = newBase.resources.configuration
        pcfg.setLocale(pl); pcfg.setLayoutDirection(pl)
        val appRes = newBase.applicationContext.resources
        appRes.updateConfiguration(Configuration(appRes.configuration).apply { setLocale(pl) }, appRes.displayMetrics)
        super.attachBaseContext(newBase.createConfigurationContext(pcfg))
    }

    /**
     * With silent true, or with no cached bitmap or a recycled one, any pending task is cancelled
     * without interrupting it and a new DispatchTask is submitted on the loader's executor, and
     * the method returns. Otherwise the cached bitmap goes straight to the callback, still under
     * the loader's lock. onResume passes false, so a live cached bitmap is reused.
     */
    fun changeWallpaper(silent: Boolean) {
        // 双重检查获取壁纸加载器单例
        val wallpaperLoader = WallpaperLoader.instance ?: synchronized(WallpaperLoader.LOCK) {
            WallpaperLoader.instance ?: WallpaperLoader(1).also { WallpaperLoader.instance = it }
        }
        val callback = DispatchAdapter(1, this)
        synchronized(wallpaperLoader) {
            val cached = wallpaperLoader.bitmap
            if (silent || cached == null || cached.isRecycled) {
                val pending = wallpaperLoader.pendingTask
                pending?.cancel(false)
                val applicationContext = applicationContext
                wallpaperLoader.pendingTask = wallpaperLoader.executor.submit(DispatchTask(wallpaperLoader, applicationContext, 16, callback))
                return
            }
            callback.deliver(cached)
        }
    }

    /**
     * Becomes true right after setContentView in onCreate. It guards every path that posts to
     * binding.root, because getResources already runs before binding is set.
     */
    private var contentInflated = false

    /**
     * Set by onCreate through setContentView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T
        private set
    private var autoSizeConverted = false
    /**
     * The last positive long and short side in pixels, or -1 before any valid read;
     * onConfigurationChanged compares new reads with these to detect a real size change.
     */
    private var lastMaxSide = -1
    private var lastMinSide = -1

    abstract val layoutId: Int

    /**
     * 读取屏幕像素尺寸（Q 及以下走 DisplayMetrics，R+ 走 WindowMetrics）。
     * @return (长边, 短边)，读取失败返回 (-1, -1)
     */
    fun getScreenSize(): Pair<Int, Int> {
        return try {
            val (w, h) = windowSize()
            // Sorting makes the pair independent of orientation: 1080x1920 and 1920x1080 both give
            // (1920, 1080).
            if (w > 0 && h > 0) Pair(Math.max(w, h), Math.min(w, h)) else Pair(-1, -1)
        } catch (e: Throwable) {
            LOG.e(e)
            Pair(-1, -1)
        }
    }

    /** The window's pixel size (width, height): WindowMetrics on R+, DisplayMetrics below. */
    private fun windowSize(): Pair<Int, Int> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            return Pair(bounds.width(), bounds.height())
        }
        val dm = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(dm)
        return Pair(dm.widthPixels, dm.heightPixels)
    }

    /** 读取当前横屏宽高比，仅在 [1, 4] 内时更新 screenRatio。失败不更新。 */
    fun updateScreenRatio() {
        var ratio = -1f
        try {
            val (w, h) = windowSize()
            // Only a landscape window counts; a portrait 1080x2400 read keeps the old ratio. For
            // example, 1920x1080 gives about 1.78 and is stored, while 3840x800 gives 4.8 and is
            // dropped.
            if (w > 0 && h > 0 && w >= h) {
                val r = w.toFloat() / h
                if (r >= MIN_SCREEN_RATIO && r <= MAX_SCREEN_RATIO) ratio = r
            }
        } catch (e: Throwable) { LOG.e(e) }
        if (ratio > 0) screenRatio = ratio
    }

    /** 宽高比 < 4 时以宽为设计基准，否则以高为基准。 */
    override fun isBaseOnWidth(): Boolean {
        // A ratio of exactly 4.0 passes updateScreenRatio yet switches the base to height.
        return screenRatio < MAX_SCREEN_RATIO
    }

    override fun getSizeInDp(): Float {
        // With a width base, AutoSize sets the density so that 1280 dp fill the window width: a
        // 1920-pixel-wide window gets 1.5 pixels per dp.
        return if (isBaseOnWidth()) 1280f else 720f     // 所有档位统一 baseline
    }

    private var densityFixPending = false

    override fun getResources(): Resources {
        // Only main-thread calls convert; calls from other threads get the resources unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val ratio = screenRatio
            if (ratio >= MIN_SCREEN_RATIO && ratio <= MAX_SCREEN_RATIO) {
                try {
                    AutoSizeCompat.autoConvertDensityOfCustomAdapt(super.getResources(), this)
                } catch (ignored: Throwable) {}
                autoSizeConverted = true
            } else if (contentInflated) {
                // 宽高比尚不可用，等窗口获得焦点或配置变化后再修正密度
                densityFixPending = true
            }
        }
        return super.getResources()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 先刷新一次 screenRatio，后续密度替换依赖该值
        updateScreenRatio()
        val kTvSz = getScreenSize()
        val cw = kTvSz.component1()
        val chh = kTvSz.component2()
        val lw = lastMaxSide
        val sh = lastMinSide
        // Since the sides are sorted, rotating the same screen is no change. If onCreate's read
        // failed, lastMaxSide is still -1, so any later valid read counts as a change.
        val kTvScreenChanged = cw > 0 && chh > 0 && (cw != lw || chh != sh)
        if (kTvScreenChanged) { lastMaxSide = cw; lastMinSide = chh }
        val usesDensityReplacement = screenRatio >= MIN_SCREEN_RATIO && screenRatio <= MAX_SCREEN_RATIO
        // The pending flag is cleared here, so a later focus gain does not post a second fix.
        // Without contentInflated, binding.root would throw, because binding is not yet set.
        if ((kTvScreenChanged || densityFixPending) && usesDensityReplacement && contentInflated && !isFinishing && !isDestroyed) {
            densityFixPending = false
            binding.root.post(ScreenRatioTask(this, 1))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // 探测屏幕宽高比，后续密度替换依赖该值
        updateScreenRatio()
        val kTvSz = getScreenSize()
        val cw = kTvSz.component1()
        val chh = kTvSz.component2()
        if (cw > 0 && chh > 0) { lastMaxSide = cw; lastMinSide = chh }
        try {
            // 应用用户选择的皮肤
            val kTvThemeIdx = PreferenceStore.get(this).getInt("theme_select", 0).coerceIn(0, 6)
            val kTvThemeStyle = intArrayOf(R.style.NetfxTheme, R.style.DoraeTheme, R.style.PepsiTheme, R.style.NarutoTheme, R.style.MinionTheme, R.style.YagamiTheme, R.style.SakuraTheme)[kTvThemeIdx]
            setTheme(kTvThemeStyle)
        } catch (t: Throwable) { LOG.e("applyThemePreference", t) }
        super.onCreate(savedInstanceState)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode = 1
                window.attributes = lp
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Content then lays out under the system bars, and the window no longer fits
                // inside them.
                window.setDecorFitsSystemWindows(false)
            }
        } catch (ignored: Throwable) {}

        binding = DataBindingUtil.setContentView(this, layoutId)
        contentInflated = true
        // A lifecycle owner lets LiveData bound in the layout update the views, and only while
        // this activity is active.
        binding.lifecycleOwner = this
        binding.executePendingBindings()

        // By now binding exists and has a lifecycle owner, so subclasses can use both in initView.
        // initData follows after initView.
        initView(savedInstanceState)
        initData()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // binding is unset if onCreate failed before setContentView, and reading it would throw.
        if (this::binding.isInitialized) binding.unbind()
    }

    public override fun onResume() {
        super.onResume()
        // Set here and cleared only in onStop, so it stays true while the activity is paused but
        // still visible.
        AppState.visible = true
        try {
            // 隐藏状态栏：API30+ 用 WindowInsetsController，低版本用 systemUiVisibility
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val ic = window.insetsController
                // insetsController may be null, and then the status bar stays as it is; the
                // fullscreen flag below is added either way.
                ic?.hide(WindowInsets.Type.statusBars())
                ic?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        } catch (ignored: Throwable) {}
        changeWallpaper(false)
    }

    public override fun onStop() {
        super.onStop()
        AppState.visible = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !isFinishing && !isDestroyed) {
            updateScreenRatio()
            // This settles the fix that getResources left pending when the ratio was unknown at
            // inflation; the focus read may be the first valid one.
            if (densityFixPending && screenRatio >= MIN_SCREEN_RATIO && screenRatio <= MAX_SCREEN_RATIO) {
                densityFixPending = false
                binding.root.post(ScreenRatioTask(this, 0))
            }
        }
    }

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    /**
     * Collects the flow while this activity is at least STARTED: collection is cancelled on stop
     * and starts over on the next start.
     */
    fun <U> collectStarted(flow: Flow<U>, block: suspend (U) -> Unit) {
        // Generics are erased at run time, so these unchecked casts only let one continuation type
        // serve every binding type and element type; the block still receives the flow's own
        // values.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(
            EmptyCoroutineContext, CoroutineStart.DEFAULT,
            CollectWhenStartedContinuation(
                this as BaseBindingActivity<ViewDataBinding>,
                flow as Flow<Any?>,
                block as suspend (Any?) -> Any?
            )
        )
    }

    /** The same as collectStarted(flow, block), written on the flow. */
    @JvmName("collectFlowStarted")
    fun <U> Flow<U>.collectStarted(block: suspend (U) -> Unit) {
        collectStarted(this, block)
    }

    private companion object {
        /**
         * Both bounds are inclusive in every check: updateScreenRatio, getResources,
         * onConfigurationChanged and onWindowFocusChanged.
         */
        const val MIN_SCREEN_RATIO = 1.0f
        const val MAX_SCREEN_RATIO = 4.0f

        /**
         * The -100 sentinel is outside [1, 4], so until a valid read, getResources skips AutoSize
         * and isBaseOnWidth returns true. It is shared by every activity.
         */
        @Volatile
        var screenRatio = -100f
    }
}
