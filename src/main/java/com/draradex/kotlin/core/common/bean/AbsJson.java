/*
 * Plain holder for one page of the JSON CMS API, with fields named exactly after the response keys
 * (pagecount, list and the vod_* keys). It has no logic. DataBean has private fields and only
 * getters, so it can be filled only by something that writes fields directly, such as
 * reflection-based JSON mapping.
 */
package com.draradex.kotlin.core.common.bean;

import java.util.List;

/** A response of the JSON CMS API (types 1 and 4): the page count and the "list" of videos with their vod_* keys. */
public class AbsJson {
    /**
     * Stays 0 when the response has no page count.
     */
    private int pagecount;
    /**
     * Stays null when the response has no "list" key, so callers must check for null before
     * iterating.
     */
    private List<DataBean> list;

    public int getPagecount() { return pagecount; }
    public void setPagecount(int pagecount) { this.pagecount = pagecount; }
    public List<DataBean> getList() { return list; }
    public void setList(List<DataBean> list) { this.list = list; }

    /** One entry of "list". */
    public static class DataBean {
        private String vod_id;
        private String vod_name;
        private String vod_pic;
        /**
         * An int, unlike the other string fields; a missing value reads as 0.
         */
        private int type_id;
        private String type_name;
        private String vod_lang;
        private String vod_area;
        private String vod_year;
        private String vod_state;
        private String vod_remarks;
        private String vod_actor;
        private String vod_director;
        private String vod_content;
        private String vod_time;
        private String vod_tag;
        private String vod_play_from;
        private String vod_play_url;
        private String action;

        public String getVod_id() { return vod_id; }
        public String getVod_name() { return vod_name; }
        public String getVod_pic() { return vod_pic; }
        public int getType_id() { return type_id; }
        public String getType_name() { return type_name; }
        public String getVod_lang() { return vod_lang; }
        public String getVod_area() { return vod_area; }
        public String getVod_year() { return vod_year; }
        public String getVod_state() { return vod_state; }
        public String getVod_remarks() { return vod_remarks; }
        public String getVod_actor() { return vod_actor; }
        public String getVod_director() { return vod_director; }
        public String getVod_content() { return vod_content; }
        public String getVod_time() { return vod_time; }
        public String getVod_tag() { return vod_tag; }
        public String getVod_play_from() { return vod_play_from; }
        public String getVod_play_url() { return vod_play_url; }
        public String getAction() { return action; }
    }
}
