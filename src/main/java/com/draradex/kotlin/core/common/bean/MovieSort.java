package com.draradex.kotlin.core.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/** The categories of a site, each with its filters. */
public class MovieSort {
    private List<SortData> sortList = new ArrayList<>();

    public List<SortData> getSortList() { return sortList; }
    public void setSortList(List<SortData> sortList) { this.sortList = sortList; }

    /**
     * One category (type_id/type_name). flag is the site's type_flag: its first character is the UI tag ('1' folder
     * view), its second enables fast search. filterSelect holds the chosen value per filter key.
     */
    public static class SortData implements Serializable {
        private String id;
        private String name;
        private String flag;
        private ArrayList<SortFilter> filters = new ArrayList<>();
        private HashMap<String, String> filterSelect = new HashMap<>();

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getFlag() { return flag; }
        public void setFlag(String flag) { this.flag = flag; }
        public ArrayList<SortFilter> getFilters() { return filters; }
        public void setFilters(ArrayList<SortFilter> filters) { this.filters = filters; }
        public HashMap<String, String> getFilterSelect() { return filterSelect; }
        public void setFilterSelect(HashMap<String, String> filterSelect) { this.filterSelect = filterSelect; }
    }

    /** One filter of a category: its query key, its label and the offered values (label to value, in order). */
    public static class SortFilter implements Serializable {
        private String key;
        private String name;
        private LinkedHashMap<String, String> values = new LinkedHashMap<>();

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public LinkedHashMap<String, String> getValues() { return values; }
        public void setValues(LinkedHashMap<String, String> values) { this.values = values; }
    }
}
