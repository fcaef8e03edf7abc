/*
 * Parses WebVTT text into a list of cues sorted by the cue type's natural order. It scans lines
 * with an index that each branch advances itself. Line endings are normalised first and BOMs
 * removed. Then blank lines, the bare header and NOTE/STYLE/REGION blocks are skipped. A timing
 * line, optionally preceded by an identifier, is split on "-->". Its times go through cleanTime
 * and GSYSubtitleTimeParser, and the following non-blank lines are joined with '\n' as the cue
 * text.
 */
package com.shuyu.gsyvideoplayer.subtitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * WebVTT 字幕解析器。
 *
 * <p>支持常见 WebVTT 文件与内嵌字幕普遍采用的子集：</p>
 * <ul>
 *   <li>{@code WEBVTT} 文件头（允许带 description 文本）；</li>
 *   <li>跳过 {@code NOTE} / {@code STYLE} / {@code REGION} 块；</li>
 *   <li>保留同一 cue 内的多行文本（以换行符连接）。</li>
 * </ul>
 *
 * <p>Cue settings（如 {@code line:90%}）会被丢弃，只取时间与文本。</p>
 */
public class GSYWebVttSubtitleParser implements GSYSubtitleParser {

    @Override
    public List<GSYSubtitleCue> parse(String content) {
        ArrayList<GSYSubtitleCue> cues = new ArrayList<>();
        // Null or empty input gives an empty list rather than null.
        if (content == null || content.length() == 0) {
            return cues;
        }
        // "\r\n" is replaced before lone '\r'; the reverse order would turn each Windows line
        // break into two newlines.
        String normalized = content.replace("\r\n", "\n").replace('\r', '\n');
        // 移除 BOM
        normalized = normalized.replace("\ufeff", "");
        // Split drops trailing empty strings, so the loop never sees blank lines at the very end.
        String[] lines = normalized.split("\n");
        int i = 0;
        while (i < lines.length) {
            String line = lines[i].trim();
            if (line.length() == 0) {
                i++;
                continue;
            }
            // Only a bare header matches here; "WEBVTT - title" falls through and is passed over
            // by the final increment.
            if ("WEBVTT".equalsIgnoreCase(line)) {
                i++;
                continue;
            }
            // NOTE is matched by case-sensitive prefix, STYLE and REGION only as whole lines in
            // any case.
            if (line.startsWith("NOTE") || "STYLE".equalsIgnoreCase(line) || "REGION".equalsIgnoreCase(line)) {
                // 跳过该块直到下一个空行
                i++;
                while (i < lines.length && lines[i].trim().length() > 0) {
                    i++;
                }
                continue;
            }
            // 可选的排序 id 行
            if (!line.contains("-->") && i + 1 < lines.length && lines[i + 1].contains("-->")) {
                i++;
                line = lines[i].trim();
            }
            if (line.contains("-->")) {
                // For "00:01.000 --> 00:02.000 line:90%", the second part is " 00:02.000
                // line:90%", which cleanTime reduces to "00:02.000".
                String[] timeParts = line.split("-->");
                if (timeParts.length >= 2) {
                    long start = GSYSubtitleTimeParser.parse(cleanTime(timeParts[0]));
                    long end = GSYSubtitleTimeParser.parse(cleanTime(timeParts[1]));
                    // A cue whose end is not after its start is dropped, and its text lines are
                    // then skipped one by one.
                    if (end > start) {
                        StringBuilder sb = new StringBuilder();
                        i++;
                        while (i < lines.length && lines[i].trim().length() > 0) {
                            if (sb.length() > 0) {
                                sb.append('\n');
                            }
                            sb.append(lines[i].trim());
                            i++;
                        }
                        // A timing line with no text below it adds no cue.
                        if (sb.length() > 0) {
                            cues.add(new GSYSubtitleCue(start, end, sb.toString()));
                        }
                        // The index already sits on the blank line or past the end, so the final
                        // increment is skipped.
                        continue;
                    }
                }
            }
            // Any other unrecognised line is passed over on its own.
            i++;
        }
        Collections.sort(cues);
        return cues;
    }

    /** 取时间戳里空格前的部分（去掉 cue settings）。 */
    private String cleanTime(String part) {
        String trimmed = part.trim();
        int space = trimmed.indexOf(' ');
        // Because the string is trimmed, a space can only appear after the first character;
        // without one, the whole string is the time.
        return space > 0 ? trimmed.substring(0, space) : trimmed;
    }
}
