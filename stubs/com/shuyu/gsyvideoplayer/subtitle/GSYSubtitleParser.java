// Stand-in for GSYVideoPlayer's GSYSubtitleParser (com.shuyu.gsyvideoplayer.subtitle): turns the text of a
// subtitle file into cues; GSYWebVttSubtitleParser in the app's tree implements it.
package com.shuyu.gsyvideoplayer.subtitle;

import java.util.List;

public interface GSYSubtitleParser {

    List<GSYSubtitleCue> parse(String content);
}
