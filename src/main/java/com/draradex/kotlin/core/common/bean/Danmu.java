/*
 * Reads danmaku out of XML with regular expressions rather than an XML parser. fromXml collects
 * each d element's p attribute and text as Data entries, in document order. decodeNumericEntities
 * is a separate helper that turns numeric character references into characters.
 */
package com.draradex.kotlin.core.common.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Danmaku of an XML file ({@code <d p="time,type,size,color,...">text</d>}); the text is kept as written (CDATA
 * unwrapped), entity decoding is left to the renderer.
 */
public class Danmu {
    /**
     * Group 1 is the opening quote, and the backreference requires the same quote to close it.
     * Group 2 is the p value and group 3 the text. Lazy matching with DOTALL lets the text span
     * lines. E.g. <d p='1.5,1,25,0'>hi</d> gives param "1.5,1,25,0" and text "hi".
     */
    private static final Pattern ITEM = Pattern.compile("<d\\s[^>]*?\\bp\\s*=\\s*([\"'])(.*?)\\1[^>]*>(.*?)</d>", Pattern.DOTALL);
    /**
     * Matches only when the whole text is a single CDATA section, optionally padded with
     * whitespace.
     */
    private static final Pattern CDATA = Pattern.compile("^\\s*<!\\[CDATA\\[(.*)]]>\\s*$", Pattern.DOTALL);
    private static final Pattern ENTITY = Pattern.compile("&#([xX][0-9a-fA-F]+|[0-9]+);");

    private final List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public static Danmu fromXml(String xml) {
        Danmu danmu = new Danmu();
        // A null input gives an empty list instead of failing.
        if (xml == null) return danmu;
        Matcher matcher = ITEM.matcher(xml);
        while (matcher.find()) {
            String text = matcher.group(3);
            Matcher cdata = CDATA.matcher(text);
            danmu.data.add(new Data(matcher.group(2), cdata.matches() ? cdata.group(1) : text));
        }
        return danmu;
    }

    /**
     * E.g. "&#65;&#x42;" becomes "AB". A value that is too large for an int
     * (NumberFormatException) or is not a valid code point (IllegalArgumentException from
     * appendCodePoint) keeps the reference as written. Text outside references is copied
     * unchanged.
     */
    public static String decodeNumericEntities(String text) {
        Matcher matcher = ENTITY.matcher(text);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            out.append(text, last, matcher.start());
            String code = matcher.group(1);
            try {
                int codePoint = (code.charAt(0) == 'x' || code.charAt(0) == 'X') ? Integer.parseInt(code.substring(1), 16) : Integer.parseInt(code);
                out.appendCodePoint(codePoint);
            } catch (IllegalArgumentException e) {
                out.append(matcher.group());
            }
            last = matcher.end();
        }
        return out.append(text, last, text.length()).toString();
    }

    /** One danmaku: the p attribute and the text. */
    public static class Data {
        private final String param;
        private final String text;

        public Data(String param, String text) {
            this.param = param;
            this.text = text;
        }

        public String getParam() { return param; }
        public String getText() { return text; }
    }
}
