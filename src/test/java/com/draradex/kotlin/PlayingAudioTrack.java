package com.draradex.kotlin;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The tests' audio output (robolectric.properties). Robolectric's AudioTrack counts a frame as played the moment
 * it is written, so a player that has loaded a whole file could reach its end at once. As a device's track does,
 * this one plays its frames at its sample rate: while it plays, the head moves on with the clock, never past the
 * frames written; it stands still while paused, and a flush empties the track.
 */
@Implements(AudioTrack.class)
public class PlayingAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long head;
    /** When the head last moved, -1 while the track does not play. */
    private long movedAt = -1;

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (movedAt < 0) movedAt = SystemClock.elapsedRealtimeNanos();
    }

    @Implementation
    protected void pause() {
        Shadow.directlyOn(track, AudioTrack.class, "pause");
        getPlaybackHeadPosition();
        movedAt = -1;
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        head = 0;
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        if (movedAt >= 0) {
            long now = SystemClock.elapsedRealtimeNanos();
            head = Math.min(super.getPlaybackHeadPosition(), head + (now - movedAt) * track.getSampleRate() / 1_000_000_000L);
            movedAt = now;
        }
        return (int) head;
    }
}
