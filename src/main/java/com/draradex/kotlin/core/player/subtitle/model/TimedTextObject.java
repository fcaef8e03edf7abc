package com.draradex.kotlin.core.player.subtitle.model;

import java.util.TreeMap;

/**
 * A parsed subtitle file: its cues keyed (and so ordered) by start time in milliseconds. built is
 * set by a format once the whole file has been read.
 */
public class TimedTextObject {
   private String fileName = "";
   private final TreeMap<Integer, Subtitle> captions = new TreeMap<>();
   private boolean built;

   public String getFileName() {
      return fileName;
   }

   public void setFileName(String fileName) {
      this.fileName = fileName == null ? "" : fileName;
   }

   public TreeMap<Integer, Subtitle> getCaptions() {
      return captions;
   }

   public boolean getBuilt() {
      return built;
   }

   public void setBuilt(boolean built) {
      this.built = built;
   }

   /**
    * Adds a cue under its start time, moving the key on by one millisecond while it is taken, so
    * cues that start together are all kept.
    */
   public void addCaption(Subtitle subtitle) {
      int key = subtitle.getStart().mseconds;
      while (captions.containsKey(key)) {
         key++;
      }
      captions.put(key, subtitle);
   }
}
