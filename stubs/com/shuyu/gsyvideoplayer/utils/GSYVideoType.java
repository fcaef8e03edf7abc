// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils): the process-wide choice of
// how video is scaled in the view (show type) and what it is drawn on (render type), read by the
// GSYVideoPlayer stand-in.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {

    private static int showType;
    private static int renderType;

    private GSYVideoType() {
    }

    /** 0 fits the video, 1 is 16:9, 2 is 4:3, 4 fills the view and crops, -4 stretches to the view. */
    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }

    /** 0 draws on a TextureView, 1 on a SurfaceView. */
    public static void setRenderType(int type) {
        renderType = type;
    }

    public static int getRenderType() {
        return renderType;
    }
}
