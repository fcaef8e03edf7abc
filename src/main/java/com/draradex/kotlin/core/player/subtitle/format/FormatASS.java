/*
 * Reads ASS/SSA text line by line: section headers switch event reading on or off, a "Format:"
 * line in [Events] sets which columns hold start, end and text, and each "Dialogue:" line becomes
 * one caption in a TimedTextObject. toFile goes the other way, writing a fixed script header and
 * style followed by one Dialogue line per caption, in caption key order.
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
import java.util.Locale;

/**
 * Advanced SubStation Alpha / SubStation Alpha (.ass, .ssa). Only the [Events] section is read:
 * its "Format:" line gives the column order, and each "Dialogue:" line becomes a cue. Styles and
 * override tags ({\...}) are dropped; \N and \n become line breaks.
 */
public final class FormatASS implements TimedTextFileFormat {

   @Override
   public TimedTextObject parseFile(String fileName, InputStream inputStream) throws IOException, FatalParsingException {
      TimedTextObject timedTextObject = new TimedTextObject();
      timedTextObject.setFileName(fileName);
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
      boolean inEvents = false;
      boolean sawEvents = false;
      // These defaults follow the column order of the v4+ Format line written by toFile, and are
      // used when a Dialogue line comes before any Format line.
      int startIndex = 1;
      int endIndex = 2;
      int textIndex = 9;
      int columns = 10;
      try {
         for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            // The byte order mark is removed so that a section header on the first line still
            // matches.
            String trimmed = line.replace("\ufeff", "").trim();
            if (trimmed.startsWith("[")) {
               // Any other section header ends event reading, while sawEvents stays true once
               // [Events] has been seen.
               inEvents = trimmed.equalsIgnoreCase("[Events]");
               sawEvents |= inEvents;
               continue;
            }
            if (!inEvents) {
               continue;
            }
            if (trimmed.regionMatches(true, 0, "Format:", 0, 7)) {
               String[] names = trimmed.substring(7).split(",");
               // The count of names becomes the split limit below, so ten names split a Dialogue
               // line into at most ten fields.
               columns = names.length;
               for (int i = 0; i < names.length; i++) {
                  String name = names[i].trim().toLowerCase(Locale.ROOT);
                  if (name.equals("start")) {
                     startIndex = i;
                  } else if (name.equals("end")) {
                     endIndex = i;
                  } else if (name.equals("text")) {
                     textIndex = i;
                  }
               }
               continue;
            }
            if (!trimmed.regionMatches(true, 0, "Dialogue:", 0, 9)) {
               continue;
            }
            // Text is the last column and may itself hold commas, so the split stops there.
            String[] values = trimmed.substring(9).split(",", columns);
            // Lines with too few fields for the wanted columns are skipped rather than failing the
            // whole file.
            if (values.length <= Math.max(textIndex, Math.max(startIndex, endIndex))) {
               continue;
            }
            Subtitle subtitle = new Subtitle();
            // In this format "0:01:02.34" gives 62000 + 34 * 10 = 62340 ms.
            subtitle.setStart(new Time("h:mm:ss.cs", values[startIndex].trim()));
            subtitle.setEnd(new Time("h:mm:ss.cs", values[endIndex].trim()));
            // Override blocks are stripped first, then both break escapes become "<br />" and the
            // hard space becomes a plain space.
            String text = values[textIndex]
                    .replaceAll("\\{[^}]*\\}", "")
                    .replace("\\N", "<br />")
                    .replace("\\n", "<br />")
                    .replace("\\h", " ")
                    .trim();
            subtitle.setContent(text);
            timedTextObject.addCaption(subtitle);
         }
      } finally {
         // The stream is closed whatever happens, and errors from closing are swallowed so they
         // cannot replace the parse result or exception.
         try {
            inputStream.close();
         } catch (Throwable ignored) {
         }
      }
      // Input with no [Events] section is rejected, but an [Events] section without any Dialogue
      // line gives a built, empty result.
      if (!sawEvents) {
         throw new FatalParsingException("not an ASS/SSA file: no [Events] section");
      }
      timedTextObject.setBuilt(true);
      return timedTextObject;
   }

   @Override
   public String[] toFile(TimedTextObject timedTextObject) {
      // An object that was never fully parsed produces no lines.
      if (!timedTextObject.getBuilt()) {
         return new String[0];
      }
      ArrayList<String> lines = new ArrayList<>(timedTextObject.getCaptions().size() + 12);
      lines.add("[Script Info]");
      lines.add("Title: " + timedTextObject.getFileName());
      lines.add("ScriptType: v4.00+");
      lines.add("");
      lines.add("[V4+ Styles]");
      lines.add("Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding");
      lines.add("Style: Default,Arial,20,&H00FFFFFF,&H000000FF,&H00000000,&H00000000,0,0,0,0,100,100,0,0,1,2,0,2,10,10,10,1");
      lines.add("");
      lines.add("[Events]");
      lines.add("Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text");
      for (Subtitle subtitle : timedTextObject.getCaptions().values()) {
         // Each line fills the ten columns of the Format above: layer 0, the Default style, empty
         // name and effect, zero margins, with "<br />" turned back into \N.
         lines.add("Dialogue: 0," + subtitle.getStart().getTime("h:mm:ss.cs") + "," + subtitle.getEnd().getTime("h:mm:ss.cs")
                 + ",Default,,0,0,0,," + subtitle.getContent().replace("<br />", "\\N"));
      }
      return lines.toArray(new String[0]);
   }
}
