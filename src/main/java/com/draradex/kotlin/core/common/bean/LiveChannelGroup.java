/*
 * Mutable holder for a named, indexed list of live channels with an optional password; it has no
 * logic of its own.
 */
package com.draradex.kotlin.core.common.bean;

import java.util.ArrayList;

/** A group of live channels; a non-empty groupPassword locks the group until it is entered. */
public class LiveChannelGroup {
    private int groupIndex;
    private String groupName;
    private String groupPassword;
    /**
     * Starts as an empty list, so it is never null unless null is passed to the setter.
     */
    private ArrayList<LiveChannelItem> liveChannels = new ArrayList<>();

    public int getGroupIndex() { return groupIndex; }
    public void setGroupIndex(int groupIndex) { this.groupIndex = groupIndex; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getGroupPassword() { return groupPassword; }
    public void setGroupPassword(String groupPassword) { this.groupPassword = groupPassword; }
    public ArrayList<LiveChannelItem> getLiveChannels() { return liveChannels; }
    public void setLiveChannels(ArrayList<LiveChannelItem> liveChannels) { this.liveChannels = liveChannels; }
}
