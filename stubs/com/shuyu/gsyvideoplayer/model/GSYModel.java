// Stand-in for GSYVideoPlayer's GSYModel (com.shuyu.gsyvideoplayer.model): what the video view hands to
// an IPlayerManager in the init message, the source and how to play it.
package com.shuyu.gsyvideoplayer.model;

import java.io.File;
import java.util.Map;

public class GSYModel {

    private final String url;
    private final Map<String, String> mapHeadData;
    private final boolean looping;
    private final float speed;
    private final boolean cache;
    private final File cachePath;
    private final String overrideExtension;

    public GSYModel(String url, Map<String, String> mapHeadData, boolean looping, float speed, boolean cache,
                    File cachePath, String overrideExtension) {
        this.url = url;
        this.mapHeadData = mapHeadData;
        this.looping = looping;
        this.speed = speed;
        this.cache = cache;
        this.cachePath = cachePath;
        this.overrideExtension = overrideExtension;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getMapHeadData() {
        return mapHeadData;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isCache() {
        return cache;
    }

    public File getCachePath() {
        return cachePath;
    }

    public String getOverrideExtension() {
        return overrideExtension;
    }
}
