package com.draradex.kotlin.core.common.bean;

/**
 * A site of the config ("sites"). type selects the API: 0 XML CMS, 1 and 4 JSON CMS, 3 spider. searchable and
 * quickSearch are 0/1 flags as in the config; playerType -1 means the site sets no player; style is the JSON of the
 * site's grid style.
 */
public class SourceBean {
    private String key;
    private String name;
    private String api;
    private int type;
    private String ext;
    private String playerUrl;
    private int playerType = -1;
    private int searchable = 1;
    private int quickSearch = 1;
    private int hide;
    private String style;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getApi() { return api; }
    public void setApi(String api) { this.api = api; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getPlayerUrl() { return playerUrl; }
    public void setPlayerUrl(String playerUrl) { this.playerUrl = playerUrl; }
    public int getPlayerType() { return playerType; }
    public void setPlayerType(int playerType) { this.playerType = playerType; }
    public boolean isSearchable() { return searchable != 0; }
    public void setSearchable(int searchable) { this.searchable = searchable; }
    public boolean isQuickSearch() { return quickSearch != 0; }
    public void setQuickSearch(int quickSearch) { this.quickSearch = quickSearch; }
    public int getHide() { return hide; }
    public void setHide(int hide) { this.hide = hide; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
}
