// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer.player): remembers which
// IPlayerManager class the app chose and makes a new one for each source. Without a choice it is
// Exo2PlayerManager, the media3 ExoPlayer hand-on (the library's native ijkplayer default is not here).
package com.shuyu.gsyvideoplayer.player;

import java.lang.reflect.InvocationTargetException;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public final class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        PlayerFactory.playManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        Class<? extends IPlayerManager> managerClass = playManager != null ? playManager : Exo2PlayerManager.class;
        try {
            return managerClass.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                 | InvocationTargetException e) {
            throw new IllegalStateException("cannot create " + managerClass.getName(), e);
        }
    }
}
