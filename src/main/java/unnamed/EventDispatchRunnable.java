/*
 * Runnable that delivers a decoder-initialized event to an ExoPlayer renderer event dispatcher.
 * The kind value chooses whether the dispatcher is treated as the audio or the video one. The
 * decoder name, the initialization timestamp and the duration are captured when the runnable is
 * built and handed on unchanged in run.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class EventDispatchRunnable implements Runnable {
    /**
     * Its type depends on kind, and run casts it to match; a mismatched pair fails with
     * ClassCastException.
     */
    public final Object dispatcher;
    public final long initializationDurationMs;
    public final long initializedTimestampMs;
    /**
     * Kind 0 selects the audio dispatcher, and any other value selects the video one.
     */
    public final int kind;

    public EventDispatchRunnable(Object dispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    public final String decoderName;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher audioDispatcher = (AudioRendererEventListener.EventDispatcher) this.dispatcher;
                String audioDecoder = this.decoderName;
                long audioTimestampMs = this.initializedTimestampMs;
                long audioDurationMs = this.initializationDurationMs;
                // Passes the audio dispatcher and the stored values to the static m helper on the
                // audio EventDispatcher class.
                AudioRendererEventListener.EventDispatcher.m(audioDispatcher, audioDecoder, audioTimestampMs, audioDurationMs);
                return;
            default:
                VideoRendererEventListener.EventDispatcher videoDispatcher = (VideoRendererEventListener.EventDispatcher) this.dispatcher;
                String videoDecoder = this.decoderName;
                long videoTimestampMs = this.initializedTimestampMs;
                long videoDurationMs = this.initializationDurationMs;
                // Every nonzero kind reaches this branch, which passes the stored values to the
                // static a helper on the video EventDispatcher class.
                VideoRendererEventListener.EventDispatcher.a(videoDispatcher, videoDecoder, videoTimestampMs, videoDurationMs);
                return;
        }
    }
}
