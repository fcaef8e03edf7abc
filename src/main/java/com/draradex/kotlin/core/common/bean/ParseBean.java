package com.draradex.kotlin.core.common.bean;

/** A parser of the config: type 0 is sniffed in a WebView, other types are fetched over HTTP; ext holds its headers/flags JSON. */
public class ParseBean {
    private String name;
    private String url = "";
    private String ext = "";
    private int type;
    private boolean isDefault;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
}
