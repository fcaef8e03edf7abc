/*
 * Contract for controlling playback: play, pause and seek, output surface and scaling, speed,
 * track choice, state queries and release.
 */
package com.draradex.kotlin.core.player;

import android.view.Surface;

public interface IPlayer {
    void pause();

    void play();

    void seekTo(long positionMs);

    void setScale(int scaleType);

    void setSurface(Surface surface);

    void setSpeed(float speed);

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void selectTrack(int index);
}
