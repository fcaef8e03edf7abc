/*
 * Reads WebVTT subtitle text into a TimedTextObject and writes one back out as lines. parseFile
 * skips the header, notes and blank lines, then turns each timing line and the text lines after it
 * into a Subtitle. normalizeTime rewrites both timestamps into the comma form that is passed to
 * Time. toFile writes the header and, for each caption, a timing line built by toVttTime and the
 * content split back at "<br />". The built flag set at the end of parsing gates toFile.
 */
package com.draradex.kotlin.core.player.subtitle.format;

import com.draradex.kotlin.core.player.subtitle.exception.FatalParsingException;
import com.draradex.kotlin.core.player.subtitle.model.Subtitle;
import com.draradex.kotlin.core.player.subtitle.model.Time;
import com.draradex.kotlin.core.player.subtitle.model.TimedTextObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class FormatVTT implements TimedTextFileFormat {
   // Converts a WebVTT timestamp ("mm:ss.ttt" or "hh:mm:ss.ttt") into "hh:mm:ss,ttt"
   private final String normalizeTime(String time) {
      // Example: "01:02.5" splits into hms "01:02" and millis "5", takes the two-part case with
      // hours "0", and becomes "00:01:02,500".
      int dotIdx = StringsKt.indexOf(time, '.', 0, false);
      String hms = dotIdx >= 0 ? time.substring(0, dotIdx) : time;
      String millis = dotIdx >= 0 ? time.substring(dotIdx + 1) : "000";
      List parts = StringsKt.split(hms, new String[]{":"}, false, 0);
      String h;
      String m;
      String s;
      switch(parts.size()) {
      case 2:
         h = "0";
         m = (String)parts.get(0);
         s = (String)parts.get(1);
         break;
      case 3:
         h = (String)parts.get(0);
         m = (String)parts.get(1);
         s = (String)parts.get(2);
         break;
      default:
         h = "0";
         m = "0";
         // A timestamp with no colon is taken as seconds only; an empty part list falls back to
         // "0".
         s = (String)CollectionsKt.getOrNull(parts, 0);
         if (s == null) {
            s = "0";
         }
      }

      // Right-pads the fraction to exactly three digits, so "5" gives "500" and "12345" is cut to
      // "123".
      String paddedMillis = millis.concat("000").substring(0, 3);
      String paddedHours = pad(h);
      String paddedMinutes = pad(m);
      String paddedSeconds = pad(s);
      return new StringBuilder().append(paddedHours).append(":").append(paddedMinutes).append(":").append(paddedSeconds).append(",").append(paddedMillis).toString();
   }

   private final String pad(String value) {
      // Only single-character values get a leading zero; longer values such as "123" are returned
      // unchanged.
      return value.length() < 2 ? "0" + value : value;
   }

   private final String toVttTime(Time time) {
      String fromMicroseconds = time.getTime("hh:mm:ss,ms");
      // Turns the comma before the milliseconds into the dot WebVTT uses.
      return StringsKt.replace(fromMicroseconds, ",", ".", false);
   }

   @Override
   public TimedTextObject parseFile(String fileName, InputStream inputStream) throws IOException, FatalParsingException {
      TimedTextObject timedTextObject = new TimedTextObject();
      timedTextObject.setFileName(fileName);
      // With no charset given, InputStreamReader decodes with the platform default charset.
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

      try {
         String line;
         // skip the header together with leading blank and NOTE lines
         for(line = reader.readLine(); line != null && (line.length() == 0 || StringsKt.startsWith(line, "WEBVTT", false) || StringsKt.startsWith(line, "NOTE", false)); line = reader.readLine()) {
            ;
         }

         while(line != null) {
            if (line.length() == 0) {
               line = reader.readLine();
               continue;
            }

            if (StringsKt.startsWith(line, "NOTE", false)) {
               // skip the whole comment block
               for(line = reader.readLine(); line != null && line.length() > 0; line = reader.readLine()) {
                  ;
               }
               continue;
            }

            if (!StringsKt.contains(line, "-->", false)) {
               // cue identifier; the timing line follows it
               line = reader.readLine();
               // If the identifier is the last line, parsing ends without a cue.
               if (line == null) {
                  break;
               }
            }

            List parts = StringsKt.split(line, new String[]{"-->"}, false, 0);
            // A line without "-->" after an identifier gives fewer than two parts and is dropped.
            if (parts.size() < 2) {
               line = reader.readLine();
               continue;
            }

            Subtitle subtitle = new Subtitle();
            Time start = new Time("hh:mm:ss,ms", this.normalizeTime(StringsKt.trim((String)parts.get(0)).toString()));
            subtitle.setStart(start);
            // Only the first space-separated token is kept, so cue settings after the end time,
            // such as "00:05.000 align:start", are ignored.
            Time end = new Time("hh:mm:ss,ms", this.normalizeTime((String)StringsKt.split(StringsKt.trim((String)parts.get(1)).toString(), new String[]{" "}, false, 0).get(0)));
            subtitle.setEnd(end);
            StringBuilder textBuilder = new StringBuilder();

            // Each text line is followed by "<br />", so the content keeps a trailing separator;
            // the loop stops at the first blank line or end of input.
            for(String text = reader.readLine(); text != null && text.length() > 0; text = reader.readLine()) {
               textBuilder.append(text);
               textBuilder.append("<br />");
            }

            String text = textBuilder.toString();
            // strip markup tags from the cue text, keeping the "<br />" that separates its lines
            subtitle.setContent(new Regex("\\<(?!br />).*?\\>").replace(text, ""));

            // find a free key when several cues share the same start time
            int timeKey;
            // Example: two cues starting at 5000 ms are stored under keys 5000 and 5001.
            for(timeKey = subtitle.getStart().mseconds; timedTextObject.getCaptions().containsKey(timeKey); timeKey++) {
               ;
            }

            timedTextObject.getCaptions().put(timeKey, subtitle);
            line = reader.readLine();
         }
      } finally {
         // The stream is closed even when reading throws, and any error from close is swallowed.
         try {
            inputStream.close();
         } catch (Throwable ignored) {
            ;
         }
      }

      timedTextObject.setBuilt(true);
      return timedTextObject;
   }

   @Override
   public String[] toFile(TimedTextObject timedTextObject) {
      if (!timedTextObject.getBuilt()) {
         // An unbuilt object yields an empty array rather than a bare header.
         return new String[0];
      } else {
         // Capacity is sized for about five lines per caption plus the header.
         ArrayList arrayList = new ArrayList(timedTextObject.getCaptions().size() * 5 + 1);
         arrayList.add("WEBVTT");
         arrayList.add("");
         Collection<Subtitle> captions = timedTextObject.getCaptions().values();

         for(Subtitle subtitle : captions) {
            arrayList.add(this.toVttTime(subtitle.getStart()) + " --> " + this.toVttTime(subtitle.getEnd()));
            // Empty pieces, including the one after the trailing "<br />", are removed before the
            // text lines are written.
            Iterable lines = StringsKt.split(subtitle.getContent(), new String[]{"<br />"}, false, 0);
            ArrayList nonEmptyLines = new ArrayList();

            for(Object line : lines) {
               if (((String)line).length() > 0) {
                  nonEmptyLines.add(line);
               }
            }

            for(Object line : nonEmptyLines) {
               arrayList.add((String)line);
            }

            arrayList.add("");
         }

         return (String[])arrayList.toArray(new String[0]);
      }
   }
}
