/*
 * Holds one video's detail and its play lines for the player and history. setVideo copies the
 * Movie.Video's fields and calls buildSeries, which turns each URL group into a line name in
 * seriesFlags and an episode list in seriesMap under the same name, kept in insertion order. The
 * series getters go through ensureSeries, which rebuilds both from video when the map is absent or
 * empty, so an instance read back without them regains them. The play fields locate the current
 * episode: playEpisodeIndex counts across the whole line, while playGroup and playIndex split it
 * into tabs of playGroupCount episodes.
 */
package com.draradex.kotlin.core.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A video's detail with its play lines and their episodes, built from a Movie.Video, plus the play position kept in
 * history. The stored JSON leaves out seriesFlags and seriesMap; they are rebuilt from the video when read.
 */
public class VodInfo implements Serializable, Cloneable {
    /**
     * Source of the series. With it null, buildSeries and ensureSeries leave both collections
     * empty.
     */
    private Movie.Video video;
    private String id;
    private String name;
    private String pic;
    private String note;
    private String type;
    private int year;
    private String area;
    private String lang;
    private String actor;
    private String director;
    private String des;
    private String sourceKey;
    /**
     * Key into seriesMap of the line being played, including any number suffix buildSeries added.
     * While it is null, saveCurrentEpisodeInfo does nothing.
     */
    private String playFlag;
    /**
     * playIndex and playGroup are derived from playEpisodeIndex and playGroupCount by
     * updatePlayPositionFromEpisodeIndex. The setters do not keep them in step.
     */
    private int playIndex;
    private int playGroup;
    private int playGroupCount;
    private int playEpisodeIndex;
    private String playEpisodeName;
    private String playNote = "";
    private String playerCfg;
    private String playProgressKey = "";
    /**
     * buildSeries reads this when it makes the lists, so it must be set before setVideo to take
     * effect there. reverse flips lists that are already built.
     */
    private boolean reverseSort;
    private int totalEpisodes;
    private ArrayList<VodSeriesFlag> seriesFlags = new ArrayList<>();
    /**
     * Maps a line name to its episodes, in the order of the video's URL groups. When built here,
     * its keys match the names in seriesFlags one to one.
     */
    private LinkedHashMap<String, List<VodSeries>> seriesMap = new LinkedHashMap<>();

    /**
     * The video must not be null, because its getters are called at once. Any existing flags and
     * series, with their selected states, are replaced by a fresh build.
     */
    public void setVideo(Movie.Video video) {
        this.video = video;
        id = video.getId();
        name = video.getName();
        pic = video.getPic();
        note = video.getNote();
        type = video.getType();
        year = video.getYear();
        area = video.getArea();
        lang = video.getLang();
        actor = video.getActor();
        director = video.getDirector();
        des = video.getDes();
        sourceKey = video.getSourceKey();
        buildSeries();
    }

    public Movie.Video getVideo() {
        return video;
    }

    private void buildSeries() {
        seriesFlags = new ArrayList<>();
        seriesMap = new LinkedHashMap<>();
        // A missing URL bean or info list leaves both collections empty, and isSeriesEmpty then
        // reports true.
        if (video == null || video.getUrlBean() == null || video.getUrlBean().getInfoList() == null) return;
        for (Movie.Video.UrlBean.UrlInfo info : video.getUrlBean().getInfoList()) {
            List<Movie.Video.UrlBean.UrlInfo.InfoBean> beans = info.getBeanList();
            // Groups without episodes get no flag and no map entry, so seriesFlags counts only
            // lines with episodes.
            if (beans == null || beans.isEmpty()) continue;
            List<VodSeries> list = new ArrayList<>();
            for (Movie.Video.UrlBean.UrlInfo.InfoBean bean : beans) list.add(new VodSeries(bean.getName(), bean.getUrl()));
            String flag = info.getFlag() == null ? "" : info.getFlag();
            String key = flag;
            // Equal flags get a counter starting at 2: lines named a, a, a become keys a, a2, a3,
            // so no line overwrites another in the map.
            for (int n = 2; seriesMap.containsKey(key); n++) key = flag + n;
            seriesFlags.add(new VodSeriesFlag(key));
            seriesMap.put(key, reverseSort ? reversed(list) : list);
        }
    }

    private void ensureSeries() {
        // Rebuilds when the map is null or empty but a video is set, as after reading from
        // storage; a map set empty on purpose is refilled too. The flags are rebuilt with it,
        // which drops their selection.
        if ((seriesMap == null || seriesMap.isEmpty()) && video != null) buildSeries();
        if (seriesFlags == null) seriesFlags = new ArrayList<>();
        if (seriesMap == null) seriesMap = new LinkedHashMap<>();
    }

    public ArrayList<VodSeriesFlag> getSeriesFlags() {
        ensureSeries();
        return seriesFlags;
    }

    public void setSeriesFlags(ArrayList<VodSeriesFlag> seriesFlags) {
        this.seriesFlags = seriesFlags;
    }

    public LinkedHashMap<String, List<VodSeries>> getSeriesMap() {
        ensureSeries();
        return seriesMap;
    }

    public void setSeriesMap(LinkedHashMap<String, List<VodSeries>> seriesMap) {
        this.seriesMap = seriesMap;
    }

    public List<VodSeries> getFlagSeries(String flag) {
        // An unknown flag gives a new empty list that is not stored, so adding to it changes
        // nothing here.
        List<VodSeries> list = getSeriesMap().get(flag);
        return list == null ? new ArrayList<>() : list;
    }

    public VodSeries getVodSeries(String flag, int index) {
        List<VodSeries> list = getFlagSeries(flag);
        // A negative or too large index gives null rather than an exception.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public boolean isSeriesEmpty() {
        for (List<VodSeries> list : getSeriesMap().values()) {
            if (list != null && !list.isEmpty()) return false;
        }
        return true;
    }

    public void reverse() {
        // Each list is replaced by a reversed copy, so lists held elsewhere, including by a clone,
        // keep their order.
        for (Map.Entry<String, List<VodSeries>> entry : getSeriesMap().entrySet()) entry.setValue(reversed(entry.getValue()));
    }

    private static List<VodSeries> reversed(List<VodSeries> list) {
        List<VodSeries> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /**
     * Returns the episode index across the whole line, the same value as getPlayEpisodeIndex, not
     * the in-tab playIndex.
     */
    public int getplayIndex() {
        return playEpisodeIndex;
    }

    public void updatePlayPositionFromEpisodeIndex() {
        // A group count below 1 is taken as 1, which avoids division by zero. With 20 per tab and
        // episode index 45, playGroup becomes 2 and playIndex 5.
        int count = Math.max(playGroupCount, 1);
        playGroup = playEpisodeIndex / count;
        playIndex = playEpisodeIndex % count;
    }

    public void saveCurrentEpisodeInfo() {
        // Looks the episode up in the playing line by playEpisodeIndex. If the line or the index
        // is not found, the previous name is kept.
        VodSeries series = playFlag == null ? null : getVodSeries(playFlag, playEpisodeIndex);
        if (series != null) playEpisodeName = series.getName();
    }

    @Override
    public VodInfo clone() {
        try {
            VodInfo copy = (VodInfo) super.clone();
            // Only the collections are copied. The VodSeriesFlag and VodSeries objects, the
            // episode lists inside the map and the video are shared, so selecting an episode in
            // the copy also marks it in the original.
            copy.seriesFlags = new ArrayList<>(getSeriesFlags());
            copy.seriesMap = new LinkedHashMap<>(getSeriesMap());
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getActor() { return actor; }
    public void setActor(String actor) { this.actor = actor; }
    public String getDirector() { return director; }
    public void setDirector(String director) { this.director = director; }
    public String getDes() { return des; }
    public void setDes(String des) { this.des = des; }
    public String getSourceKey() { return sourceKey; }
    public void setSourceKey(String sourceKey) { this.sourceKey = sourceKey; }
    public String getPlayFlag() { return playFlag; }
    public void setPlayFlag(String playFlag) { this.playFlag = playFlag; }
    public int getPlayIndex() { return playIndex; }
    public void setPlayIndex(int playIndex) { this.playIndex = playIndex; }
    public int getPlayGroup() { return playGroup; }
    public void setPlayGroup(int playGroup) { this.playGroup = playGroup; }
    public int getPlayGroupCount() { return playGroupCount; }
    public void setPlayGroupCount(int playGroupCount) { this.playGroupCount = playGroupCount; }
    public int getPlayEpisodeIndex() { return playEpisodeIndex; }
    public void setPlayEpisodeIndex(int playEpisodeIndex) { this.playEpisodeIndex = playEpisodeIndex; }
    public String getPlayEpisodeName() { return playEpisodeName; }
    public void setPlayEpisodeName(String playEpisodeName) { this.playEpisodeName = playEpisodeName; }
    public String getPlayNote() { return playNote; }
    public void setPlayNote(String playNote) { this.playNote = playNote; }
    public String getPlayerCfg() { return playerCfg; }
    public void setPlayerCfg(String playerCfg) { this.playerCfg = playerCfg; }
    public String getPlayProgressKey() { return playProgressKey; }
    public void setPlayProgressKey(String playProgressKey) { this.playProgressKey = playProgressKey; }
    public boolean getReverseSort() { return reverseSort; }
    public void setReverseSort(boolean reverseSort) { this.reverseSort = reverseSort; }
    public int getTotalEpisodes() { return totalEpisodes; }
    public void setTotalEpisodes(int totalEpisodes) { this.totalEpisodes = totalEpisodes; }

    /** A play line. */
    public static class VodSeriesFlag implements Serializable {
        private String name;
        private boolean selected;

        public VodSeriesFlag() {
        }

        public VodSeriesFlag(String name) {
            this.name = name;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public boolean getSelected() { return selected; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }

    /** An episode of a line. */
    public static class VodSeries implements Serializable {
        private String name;
        private String url;
        private String episodeId;
        private boolean selected;

        public VodSeries() {
        }

        public VodSeries(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getEpisodeId() { return episodeId; }
        public void setEpisodeId(String episodeId) { this.episodeId = episodeId; }
        public boolean getSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
