/*
 * Maps the XML CMS API's video list using XStream annotations. RssConverter handles the root
 * element by hand: it walks the children of list and hands each video to XStream's normal field
 * mapping for Video. Play lines are repeated dd elements inside dl. Each dd is read into a
 * UrlInfo, with the flag attribute as its flag and the element text as its urls. LenientInt keeps
 * an empty or malformed number from failing the whole parse.
 */
package com.draradex.kotlin.core.common.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Video list of the XML CMS API: {@code <rss><list><video>...</video></list></rss>}. */
@XStreamAlias("rss")
@XStreamConverter(Movie.RssConverter.class)
public class Movie {
    /**
     * Final and never null; unmarshal adds videos to it directly.
     */
    private final List<Video> videoList = new ArrayList<>();

    public List<Video> getVideoList() {
        return videoList;
    }

    /** One video; the field names are the XML element names, the JSON API is mapped onto them by hand. */
    public static class Video implements Serializable {
        private String last;
        private String id;
        /**
         * Read through LenientInt, so an empty or malformed type id becomes 0.
         */
        @XStreamConverter(LenientInt.class)
        private int tid;
        private String name;
        private String type;
        private String pic;
        private String lang;
        private String area;
        @XStreamConverter(LenientInt.class)
        private int year;
        private String state;
        private String note;
        private String actor;
        private String director;
        /**
         * The XML element is named dl, while the field keeps a descriptive name.
         */
        @XStreamAlias("dl")
        private UrlBean urlBean;
        private String des;
        private String tag;
        private String action;
        private String sourceKey;

        public String getLast() { return last; }
        public void setLast(String last) { this.last = last; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getTid() { return tid; }
        public void setTid(int tid) { this.tid = tid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public String getLang() { return lang; }
        public void setLang(String lang) { this.lang = lang; }
        public String getArea() { return area; }
        public void setArea(String area) { this.area = area; }
        public int getYear() { return year; }
        public void setYear(int year) { this.year = year; }
        public String getState() { return state; }
        public void setState(String state) { this.state = state; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
        public String getActor() { return actor; }
        public void setActor(String actor) { this.actor = actor; }
        public String getDirector() { return director; }
        public void setDirector(String director) { this.director = director; }
        public UrlBean getUrlBean() { return urlBean; }
        public void setUrlBean(UrlBean urlBean) { this.urlBean = urlBean; }
        public String getDes() { return des; }
        public void setDes(String des) { this.des = des; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
        public String getAction() { return action; }
        public void setAction(String action) { this.action = action; }
        public String getSourceKey() { return sourceKey; }
        public void setSourceKey(String sourceKey) { this.sourceKey = sourceKey; }

        /** The {@code <dl>} element: one {@code <dd>} per play line. */
        public static class UrlBean implements Serializable {
            /**
             * The dd elements sit directly inside dl with no wrapper element, so they are read as
             * an implicit collection.
             */
            @XStreamImplicit(itemFieldName = "dd")
            private List<UrlInfo> infoList;

            public List<UrlInfo> getInfoList() { return infoList; }
            public void setInfoList(List<UrlInfo> infoList) { this.infoList = infoList; }

            /** {@code <dd flag="line">name$url#name$url</dd>}; beanList holds the split episodes. */
            @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"urls"})
            public static class UrlInfo implements Serializable {
                @XStreamAsAttribute
                private String flag;
                private String urls;
                // Omitted from XML, so it starts as null after parsing and is filled only through
                // setBeanList.
                @XStreamOmitField
                private List<InfoBean> beanList;

                public String getFlag() { return flag; }
                public void setFlag(String flag) { this.flag = flag; }
                public String getUrls() { return urls; }
                public void setUrls(String urls) { this.urls = urls; }
                public List<InfoBean> getBeanList() { return beanList; }
                public void setBeanList(List<InfoBean> beanList) { this.beanList = beanList; }

                /** One episode: display name and play url. */
                public static class InfoBean implements Serializable {
                    private String name;
                    private String url;

                    public InfoBean(String name, String url) {
                        this.name = name;
                        this.url = url;
                    }

                    public String getName() { return name; }
                    public void setName(String name) { this.name = name; }
                    public String getUrl() { return url; }
                    public void setUrl(String url) { this.url = url; }
                }
            }
        }
    }

    /** Reads the videos of {@code <list>} under the root; other elements are skipped. */
    public static class RssConverter implements Converter {
        @Override
        public boolean canConvert(Class type) {
            // Exact class match, so subclasses of Movie are not handled by this converter.
            return type == Movie.class;
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
            // Writes one list element holding a video element per entry; the root element itself
            // is written by XStream.
            writer.startNode("list");
            List<Video> videos = ((Movie) source).getVideoList();
            if (videos != null) {
                for (Video video : videos) {
                    writer.startNode("video");
                    context.convertAnother(video);
                    writer.endNode();
                }
            }
            writer.endNode();
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            // Each moveDown is paired with a moveUp, whether or not the child is used, so the
            // reader ends back at the root. Children other than list, and non-video children
            // inside list, are skipped. Missing elements give an empty list.
            Movie movie = new Movie();
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                if ("list".equals(reader.getNodeName())) {
                    while (reader.hasMoreChildren()) {
                        reader.moveDown();
                        if ("video".equals(reader.getNodeName())) {
                            // Delegates to XStream's normal mapping for Video, so its field
                            // annotations and converters apply.
                            movie.videoList.add((Video) context.convertAnother(movie, Video.class));
                        }
                        reader.moveUp();
                    }
                }
                reader.moveUp();
            }
            return movie;
        }
    }

    /** Numbers such as year may be empty or padded in the XML; anything unparsable reads as 0. */
    public static class LenientInt extends AbstractSingleValueConverter {
        @Override
        public boolean canConvert(Class type) {
            // Covers both primitive and boxed ints, so it can serve either kind of field.
            return type == int.class || type == Integer.class;
        }

        @Override
        public Object fromString(String str) {
            // Whitespace is trimmed before parsing, so " 12 " reads as 12; an empty or non-numeric
            // value reads as 0.
            try {
                return Integer.parseInt(str.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
