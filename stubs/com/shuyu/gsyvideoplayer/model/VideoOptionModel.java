// Stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu.gsyvideoplayer.model). In the library it carries
// an option for the native ijkplayer engine, which is not here; the app names it only as the element type
// of IPlayerManager.initVideoPlayer's option list, so the stand-in has no members.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
}
