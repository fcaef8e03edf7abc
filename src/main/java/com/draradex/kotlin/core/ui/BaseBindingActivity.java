package com.draradex.kotlin.core.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwnerKt;

import com.draradex.kotlin.core.common.LOG;
import com.draradex.kotlin.debug.R;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import unnamed.ScreenRatioTask;
import unnamed.ActivityCompanion;
import unnamed.CollectWhenStartedContinuation;
import unnamed.AppState;
import unnamed.DispatchTask;
import unnamed.PreferenceStore;
import unnamed.DispatchAdapter;
import unnamed.WallpaperLoader;

/**
 * 带 DataBinding 的基类 Activity，按屏幕宽高比通过 AutoSize 做密度适配。
 */
public abstract class BaseBindingActivity<T extends ViewDataBinding>
        extends AppCompatActivity implements CustomAdapt {

    /**
     * Any nonzero "language" preference selects "en", otherwise "zh", and a failed read also falls
     * back to "zh". The locale is stored, made the JVM default and applied to the wrapped context
     * before the first resource lookup.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        String lang = "zh";
        try { if (PreferenceStore.Companion.forContext(newBase).getInt("language", 0) != 0) lang = "en"; } catch (Throwable ignored) {}
        SharedPreferences lcPref = newBase.getSharedPreferences("LocaleHelper", Context.MODE_PRIVATE);
        SharedPreferences.Editor lcEdit = lcPref.edit(); lcEdit.putString("Locale.Helper.Selected.Language", lang); lcEdit.apply();
        java.util.Locale pl = Locale.forLanguageTag(lang); java.util.Locale.setDefault(pl);
        android.content.res.Configuration pcfg = newBase.getResources().getConfiguration();
        pcfg.setLocale(pl); pcfg.setLayoutDirection(pl);
        super.attachBaseContext(newBase.createConfigurationContext(pcfg));
    }

    /**
     * A cached, unrecycled bitmap is delivered synchronously under the loader's lock. Passing
     * silent=true forces a fresh load even when a cached bitmap exists.
     */
    public final void changeWallpaper(boolean silent) {
        // 双重检查获取壁纸加载器单例
        WallpaperLoader loader = WallpaperLoader.instance;
        if (loader == null) {
            synchronized (WallpaperLoader.LOCK) {
                loader = WallpaperLoader.instance;
                if (loader == null) {
                    loader = new WallpaperLoader(1);
                    WallpaperLoader.instance = loader;
                }
            }
        }
        DispatchAdapter callback = new DispatchAdapter(1, this);
        synchronized (loader) {
            Bitmap cached = (Bitmap) loader.bitmap;
            if (silent || cached == null || cached.isRecycled()) {
                Future pending = (Future) loader.pendingTask;
                if (pending != null) {
                    // cancel(false) stops a queued load from starting but does not interrupt one
                    // already running, so only the newest submitted load is tracked.
                    pending.cancel(false);
                }
                Context applicationContext = getApplicationContext();
                loader.pendingTask = ((ExecutorService) loader.executor).submit(new DispatchTask(loader, applicationContext, 16, callback));
                return;
            }
            callback.deliver(cached);
        }
    }

    private static final float MIN_SCREEN_RATIO = 1.0f;
    private static final float MAX_SCREEN_RATIO = 4.0f;
    /**
     * The -100 sentinel is outside [1, 4], so until a valid read, getResources skips AutoSize and
     * isBaseOnWidth returns true. The field is static, so every activity shares it.
     */
    private static volatile float screenRatio = -100;
    public static final ActivityCompanion Companion = new ActivityCompanion();

    private boolean contentInflated = false;

    private T binding;
    private boolean autoSizeConverted = false;
    /**
     * Stays at -1 until a positive size is read. onConfigurationChanged compares against these
     * values.
     */
    private int lastMaxSide = -1;
    private int lastMinSide = -1;

    /**
     * 读取屏幕像素尺寸（Q 及以下走 DisplayMetrics，R+ 走 WindowMetrics）。
     * @return (长边, 短边)，读取失败返回 (-1, -1)
     */
    public final Pair getScreenSize() {
        try {
            int w, h;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
                w = bounds.width(); h = bounds.height();
            } else {
                android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                w = dm.widthPixels; h = dm.heightPixels;
            }
            // The size is normalised to (long side, short side), so rotating a 1920x1080 screen
            // yields (1920, 1080) both ways and does not count as a change.
            if (w > 0 && h > 0) return new Pair(Math.max(w, h), Math.min(w, h));
            return new Pair(-1, -1);
        } catch (Throwable e) {
            LOG.e(e);
            return new Pair(-1, -1);
        }
    }

    /** 读取当前横屏宽高比，仅在 [1, 4] 内时更新 screenRatio。失败不更新。 */
    public final void updateScreenRatio() {
        float ratio = -1;
        try {
            int w, h;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
                w = bounds.width(); h = bounds.height();
            } else {
                android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                w = dm.widthPixels; h = dm.heightPixels;
            }
            // Only landscape sizes count. 1920x1080 gives 1.78 and is kept, while 1080x1920 leaves
            // the previous value. A square screen gives exactly 1.0, which is accepted.
            if (w > 0 && h > 0 && w >= h) {
                float r = (float) w / h;
                if (r >= MIN_SCREEN_RATIO && r <= MAX_SCREEN_RATIO) ratio = r;
            }
        } catch (Throwable e) { LOG.e(e); }
        if (ratio > 0) screenRatio = ratio;
    }

    /** 宽高比 < 4 时以宽为设计基准，否则以高为基准。 */
    @Override
    public boolean isBaseOnWidth() {
        // A ratio of exactly 4.0 switches to height-based sizing.
        return screenRatio < MAX_SCREEN_RATIO;
    }

    @Override
    public float getSizeInDp() {
        // The design is 1280 dp wide, or 720 dp tall when sizing is height-based.
        return isBaseOnWidth() ? 1280 : 720;     // 所有档位统一 baseline
    }

    private boolean densityFixPending = false;

    @Override
    public android.content.res.Resources getResources() {
        // Density is converted only on the main thread. Other threads get unconverted resources.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            float ratio = screenRatio;
            if (ratio >= MIN_SCREEN_RATIO && ratio <= MAX_SCREEN_RATIO) {
                try {
                    AutoSizeCompat.autoConvertDensityOfCustomAdapt(super.getResources(), this);
                } catch (Throwable ignored) {}
                autoSizeConverted = true;
            } else if (contentInflated) {
                // 宽高比尚不可用，等窗口获得焦点或配置变化后再修正密度
                densityFixPending = true;
            }
        }
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 先刷新一次 screenRatio，后续密度替换依赖该值
        updateScreenRatio();
        Pair kTvSz = getScreenSize();
        int cw = ((Number) kTvSz.component1()).intValue();
        int chh = ((Number) kTvSz.component2()).intValue();
        int lw = lastMaxSide, sh = lastMinSide;
        // A change needs both sides positive and different from the last recorded size.
        boolean kTvScreenChanged = cw > 0 && chh > 0 && (cw != lw || chh != sh);
        if (kTvScreenChanged) { lastMaxSide = cw; lastMinSide = chh; }
        boolean usesDensityReplacement = screenRatio >= MIN_SCREEN_RATIO && screenRatio <= MAX_SCREEN_RATIO;
        // The fix is posted to the root view, so it runs after the current callback. The guards
        // keep getBinding from throwing before inflation or after teardown.
        if ((kTvScreenChanged || densityFixPending) && usesDensityReplacement && contentInflated && !isFinishing() && !isDestroyed()) {
            densityFixPending = false;
            getBinding().getRoot().post(new ScreenRatioTask(this, 1));
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // 探测屏幕宽高比，后续密度替换依赖该值
        updateScreenRatio();
        Pair kTvSz = getScreenSize();
        int cw = ((Number) kTvSz.component1()).intValue(), chh = ((Number) kTvSz.component2()).intValue();
        if (cw > 0 && chh > 0) { lastMaxSide = cw; lastMinSide = chh; }
        try {
            // 应用用户选择的皮肤
            int kTvThemeIdx = RangesKt.coerceIn(PreferenceStore.Companion.forContext(this).getInt("theme_select", 0), 0, 6);
            int kTvThemeStyle = new int[]{R.style.NetfxTheme, R.style.DoraeTheme, R.style.PepsiTheme, R.style.NarutoTheme, R.style.MinionTheme, R.style.YagamiTheme, R.style.SakuraTheme}[kTvThemeIdx];
            setTheme(kTvThemeStyle);
        } catch (Throwable t) { LOG.e("applyThemePreference", t); }
        super.onCreate(savedInstanceState);
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = 1;
                // The attribute change takes effect only when written back.
                getWindow().setAttributes(lp);
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);
            }
        } catch (Throwable ignored) {}

        binding = DataBindingUtil.setContentView(this, getLayoutId());
        contentInflated = true;
        getBinding().setLifecycleOwner(this);
        getBinding().executePendingBindings();

        // The binding exists and has a lifecycle owner before initView and initData run.
        initView(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binding is null if onCreate failed before setContentView, and getBinding would throw.
        if (binding != null) getBinding().unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the status bar is hidden again after returning to the
        // activity.
        try {
            // 隐藏状态栏：API30+ 用 WindowInsetsController，低版本用 systemUiVisibility
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                android.view.WindowInsetsController ic = getWindow().getInsetsController();
                if (ic != null) ic.hide(android.view.WindowInsets.Type.statusBars());
                if (ic != null) ic.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Throwable ignored) {}
        changeWallpaper(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppState.visible = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus is a second chance to read the ratio when it was unavailable during
        // inflation.
        if (hasFocus && !isFinishing() && !isDestroyed()) {
            updateScreenRatio();
            if (densityFixPending && screenRatio >= MIN_SCREEN_RATIO && screenRatio <= MAX_SCREEN_RATIO) {
                densityFixPending = false;
                getBinding().getRoot().post(new ScreenRatioTask(this, 0));
            }
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public void initData() {}

    public final <U> void collectStarted(Flow f, Function2<? super U, ? super Continuation, ? extends Object> c) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectWhenStartedContinuation(this, f, c, null));
    }

    public final T getBinding() {
        // This always throws when binding is unset. throw null raises a NullPointerException if
        // the call returns.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return binding;
    }
}
