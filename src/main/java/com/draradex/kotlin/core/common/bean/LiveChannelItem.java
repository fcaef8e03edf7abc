/*
 * Mutable holder for a live channel, which may have several source urls, plus the index of the one
 * currently selected. nextSource and preSource move that index around the list in a circle, and
 * copy makes an independent duplicate for separate editing.
 */
package com.draradex.kotlin.core.common.bean;

import java.util.ArrayList;

/** A live channel with one or more source urls; sourceIndex picks the one played, include_back allows past programmes. */
public class LiveChannelItem {
    private int channelNum;
    private String channelName;
    private ArrayList<String> channelUrls = new ArrayList<>();
    private int sourceIndex;
    private String tvgLogo;
    public boolean include_back;

    public int getChannelNum() { return channelNum; }
    public void setChannelNum(int channelNum) { this.channelNum = channelNum; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public ArrayList<String> getChannelUrls() { return channelUrls; }
    public void setChannelUrls(ArrayList<String> channelUrls) { this.channelUrls = channelUrls; }
    public int getSourceIndex() { return sourceIndex; }
    public void setSourceIndex(int sourceIndex) { this.sourceIndex = sourceIndex; }
    public String getTvgLogo() { return tvgLogo; }
    public void setTvgLogo(String tvgLogo) { this.tvgLogo = tvgLogo; }

    public int getSourceNum() {
        return channelUrls.size();
    }

    public String getUrl() {
        // An index outside the list, or an empty list, gives null instead of an exception.
        return sourceIndex >= 0 && sourceIndex < channelUrls.size() ? channelUrls.get(sourceIndex) : null;
    }

    public void nextSource() {
        // Wraps around: with 3 urls, index 2 moves to 0. With no urls the index is left unchanged.
        if (getSourceNum() > 0) sourceIndex = (sourceIndex + 1) % getSourceNum();
    }

    public void preSource() {
        // Adding the size keeps the result non-negative: with 3 urls, index 0 moves to 2.
        if (getSourceNum() > 0) sourceIndex = (sourceIndex - 1 + getSourceNum()) % getSourceNum();
    }

    public LiveChannelItem copy() {
        LiveChannelItem item = new LiveChannelItem();
        item.channelNum = channelNum;
        item.channelName = channelName;
        // A new list, so adding or removing urls on the copy leaves the original's list untouched;
        // the url strings themselves are shared.
        item.channelUrls = new ArrayList<>(channelUrls);
        item.sourceIndex = sourceIndex;
        item.tvgLogo = tvgLogo;
        item.include_back = include_back;
        return item;
    }
}
