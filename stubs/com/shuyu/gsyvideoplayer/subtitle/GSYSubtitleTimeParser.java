// Stand-in for GSYVideoPlayer's GSYSubtitleTimeParser (com.shuyu.gsyvideoplayer.subtitle): reads a subtitle
// timestamp, "hh:mm:ss.fff" or "mm:ss.fff" with '.' or ',' before the fraction, as milliseconds.
package com.shuyu.gsyvideoplayer.subtitle;

public final class GSYSubtitleTimeParser {

    private GSYSubtitleTimeParser() {
    }

    /** Milliseconds, or -1 when the text is not a timestamp. For example "01:02.5" gives 62500. */
    public static long parse(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().replace(',', '.').split(":");
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        try {
            long hours = parts.length == 3 ? Long.parseLong(parts[0]) : 0;
            long minutes = Long.parseLong(parts[parts.length - 2]);
            String secondsPart = parts[parts.length - 1];
            int dot = secondsPart.indexOf('.');
            long seconds = Long.parseLong(dot >= 0 ? secondsPart.substring(0, dot) : secondsPart);
            long millis = 0;
            if (dot >= 0) {
                String fraction = (secondsPart.substring(dot + 1) + "000").substring(0, 3);
                millis = Long.parseLong(fraction);
            }
            if (hours < 0 || minutes < 0 || minutes > 59 || seconds < 0 || seconds > 59 || millis < 0) {
                return -1;
            }
            return ((hours * 60 + minutes) * 60 + seconds) * 1000 + millis;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
