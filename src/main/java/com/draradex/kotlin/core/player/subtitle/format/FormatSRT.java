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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SubRip (.srt): blocks of an optional counter line, a "start --> end" timing line and text lines,
 * separated by blank lines.
 */
public final class FormatSRT implements TimedTextFileFormat {
   // "00:01:02,345 --> 00:01:04,000" (a dot is accepted for the comma, hours may be one digit)
   private static final Pattern TIMING = Pattern.compile(
           "(\\d{1,2}:\\d{1,2}:\\d{1,2}(?:[,.]\\d{1,3})?)\\s*-->\\s*(\\d{1,2}:\\d{1,2}:\\d{1,2}(?:[,.]\\d{1,3})?)");

   private static String normalize(String time) {
      // Time reads "hh:mm:ss,ms"; SRT files written with a dot are read the same way.
      return time.replace('.', ',');
   }

   @Override
   public TimedTextObject parseFile(String fileName, InputStream inputStream) throws IOException, FatalParsingException {
      TimedTextObject timedTextObject = new TimedTextObject();
      timedTextObject.setFileName(fileName);
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
      boolean sawTiming = false;
      boolean sawText = false;
      try {
         String line = reader.readLine();
         while (line != null) {
            String trimmed = line.replace("\ufeff", "").trim();
            if (trimmed.length() > 0) {
               sawText = true;
            }
            Matcher matcher = TIMING.matcher(trimmed);
            if (!matcher.find()) {
               // counter lines, blank lines and stray text between cues
               line = reader.readLine();
               continue;
            }
            sawTiming = true;
            Subtitle subtitle = new Subtitle();
            subtitle.setStart(new Time("hh:mm:ss,ms", normalize(matcher.group(1))));
            subtitle.setEnd(new Time("hh:mm:ss,ms", normalize(matcher.group(2))));
            StringBuilder text = new StringBuilder();
            for (line = reader.readLine(); line != null && line.trim().length() > 0; line = reader.readLine()) {
               if (TIMING.matcher(line.trim()).find()) {
                  // a cue without its closing blank line: the timing line starts the next cue
                  break;
               }
               text.append(line.trim()).append("<br />");
            }
            // markup such as <i> or <font> is dropped; the line breaks are kept as "<br />"
            String content = text.toString().replaceAll("<br />", "\n").replaceAll("<.*?>", "").replace("\n", "<br />");
            subtitle.setContent(content);
            timedTextObject.addCaption(subtitle);
            if (line != null && !TIMING.matcher(line.trim()).find()) {
               line = reader.readLine();
            }
         }
      } finally {
         try {
            inputStream.close();
         } catch (Throwable ignored) {
         }
      }
      if (sawText && !sawTiming) {
         throw new FatalParsingException("not a SubRip file: no timing line found");
      }
      timedTextObject.setBuilt(true);
      return timedTextObject;
   }

   @Override
   public String[] toFile(TimedTextObject timedTextObject) {
      if (!timedTextObject.getBuilt()) {
         return new String[0];
      }
      ArrayList<String> lines = new ArrayList<>(timedTextObject.getCaptions().size() * 5);
      int counter = 1;
      for (Subtitle subtitle : timedTextObject.getCaptions().values()) {
         lines.add(String.valueOf(counter++));
         lines.add(subtitle.getStart().getTime("hh:mm:ss,ms") + " --> " + subtitle.getEnd().getTime("hh:mm:ss,ms"));
         for (String text : subtitle.getContent().split("<br />")) {
            if (text.length() > 0) {
               lines.add(text);
            }
         }
         lines.add("");
      }
      return lines.toArray(new String[0]);
   }
}
