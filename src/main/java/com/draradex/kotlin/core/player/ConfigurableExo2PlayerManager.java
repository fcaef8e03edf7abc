/*
 * Builds an OkHttpHlsExo2MediaPlayer from the GSYModel carried in an init message. It then writes
 * that player and the application context into the parent manager's fields by reflection, so the
 * inherited methods drive the new player. The static rendererMode can be changed through
 * applyConfig at any time, and it is read only when a player is built. The player's source comes
 * either from the cache manager or directly from the model's URL and headers. A missing media
 * source or any thrown error releases the manager.
 */
package com.draradex.kotlin.core.player;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.video.PlaceholderSurface;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.draradex.kotlin.core.common.LOG;

import java.lang.reflect.Field;
import java.util.List;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 可配置 ExoPlayer 渲染器扩展模式的 Exo2PlayerManager。
 *
 * 复刻父类 {@code initVideoPlayer}，把 {@link DefaultRenderersFactory} 的扩展模式改成
 * 可配置的值，并用反射替换父类内部的 {@code context}、{@code mediaPlayer}、
 * {@code dummySurface} 字段。
 */
public final class ConfigurableExo2PlayerManager extends Exo2PlayerManager {

    /**
     * Single instance holding applyConfig; the static bridge method below delegates to it.
     */
    public static final Companion Companion = new Companion(null);

    /** 当前生效的渲染器扩展模式（OFF/ON/PREFER 对应 Media3 常量 0/1/2）。 */
    private static volatile int rendererMode =
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;

    /**
     * Looks the name up on Exo2PlayerManager itself, since the subclass does not declare these
     * fields; an unknown name throws NoSuchFieldException, which initVideoPlayer's catch turns
     * into a release.
     */
    private final Object getField(String str) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = Exo2PlayerManager.class.getDeclaredField(str);
        declaredField.setAccessible(true);
        return declaredField.get(this);
    }

    /**
     * Writes the named Exo2PlayerManager field on this instance, with the same lookup and failure
     * behaviour as getField.
     */
    private final void setField(String str, Object obj) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = Exo2PlayerManager.class.getDeclaredField(str);
        declaredField.setAccessible(true);
        declaredField.set(this, obj);
    }

    @Override
    public void initVideoPlayer(Context context, Message message, List<VideoOptionModel> list, ICacheManager iCacheManager) {
        IjkExo2MediaPlayer ijkExo2MediaPlayer;
        // A null context, a non-GSYModel payload or a null cache manager returns without creating
        // a player or releasing anything.
        if (context == null) {
            return;
        }
        GSYModel gSYModel = null;
        // Only a GSYModel in message.obj is accepted; a null message or any other payload leaves
        // gSYModel null.
        if ((message != null ? message.obj : null) instanceof GSYModel) {
            Object obj = message != null ? message.obj : null;
            gSYModel = (GSYModel) (obj instanceof GSYModel ? obj : null);
        }
        if (gSYModel == null || iCacheManager == null) {
            return;
        }
        try {
            ijkExo2MediaPlayer = new OkHttpHlsExo2MediaPlayer(context);
            setField("context", context.getApplicationContext());
            setField("mediaPlayer", ijkExo2MediaPlayer);
            ijkExo2MediaPlayer.setAudioStreamType(3);
            // The placeholder surface is set only while the field is null, so one instance is kept
            // across later initializations.
            if (getField("dummySurface") == null) {
                setField("dummySurface", PlaceholderSurface.newInstanceV17(context, false));
            }
            ijkExo2MediaPlayer.setLooping(gSYModel.isLooping());
            // Preview is enabled only when the header map has at least one entry; a null map
            // counts as zero.
            ijkExo2MediaPlayer.setPreview((gSYModel.getMapHeadData() != null ? gSYModel.getMapHeadData().size() : 0) > 0);
            // With caching on, the cache manager configures the player's source; otherwise the
            // cache flag, directory, extension override and data source are set directly from the
            // model.
            if (gSYModel.isCache()) {
                iCacheManager.doCacheLogic(context, ijkExo2MediaPlayer, gSYModel.getUrl(), gSYModel.getMapHeadData(), gSYModel.getCachePath());
            } else {
                ijkExo2MediaPlayer.setCache(gSYModel.isCache());
                ijkExo2MediaPlayer.setCacheDir(gSYModel.getCachePath());
                ijkExo2MediaPlayer.setOverrideExtension(gSYModel.getOverrideExtension());
                ijkExo2MediaPlayer.setDataSource(context, Uri.parse(gSYModel.getUrl()), gSYModel.getMapHeadData());
            }
            // If neither branch produced a media source, the manager is released and initSuccess
            // is never reached.
            if (ijkExo2MediaPlayer.getMediaSource() == null) {
                release();
                return;
            }
            // Speed is applied only when positive and not 1.0: 1.5 becomes setSpeed(1.5, 1.0),
            // while 0 or -1 keep the player's default.
            float speed = gSYModel.getSpeed();
            if (speed != 1.0f && speed > 0.0f) {
                ijkExo2MediaPlayer.setSpeed(speed, 1.0f);
            }
            initSuccess(gSYModel);
            // A new factory is built on each call with the mode current at that moment, so
            // applyConfig affects only players initialized afterwards.
            DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(context.getApplicationContext());
            defaultRenderersFactory.setExtensionRendererMode(rendererMode);
            ijkExo2MediaPlayer.setRendererFactory(defaultRenderersFactory);
        } catch (Throwable e) {
            LOG.e("ConfigurableExo2PlayerManager", "initVideoPlayer 失败", e);
            release();
        }
    }

    /** Static bridge to Companion.applyConfig, as a Kotlin @JvmStatic companion function would have. */
    public static void applyConfig(int i) {
        Companion.applyConfig(i);
    }

    /**
     * App 启动 / 切换解码器后调用。
     * mode 取值：1=PREFER / 2=OFF / 其他=ON。
     */
    public static final class Companion {
        private Companion() {
        }

        public final void applyConfig(int i) {
            // Maps the app's codes to Media3 modes: 1 gives PREFER (2), 2 gives OFF (0), and any
            // other value, such as 0 or 3, gives ON (1).
            rendererMode = i != 1 ? (i == 2 ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON) : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
        }

        /**
         * Ignores the marker argument and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
