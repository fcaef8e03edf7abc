package com.draradex.kotlin.core.common.bean;

/** A range of episodes shown as one tab of the episode grid, e.g. "1-20". */
public class VodSeriesGroup {
    private String name;
    private boolean selected;

    public VodSeriesGroup(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
