// Stand-in for GSYVideoPlayer's GSYSubtitleCue (com.shuyu.gsyvideoplayer.subtitle): one subtitle line with
// its start and end in milliseconds. Cues order by start, then by end.
package com.shuyu.gsyvideoplayer.subtitle;

public class GSYSubtitleCue implements Comparable<GSYSubtitleCue> {

    private final long startMs;
    private final long endMs;
    private final String text;

    public GSYSubtitleCue(long startMs, long endMs, String text) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.text = text;
    }

    @Override
    public int compareTo(GSYSubtitleCue other) {
        int byStart = Long.compare(startMs, other.startMs);
        return byStart != 0 ? byStart : Long.compare(endMs, other.endMs);
    }
}
