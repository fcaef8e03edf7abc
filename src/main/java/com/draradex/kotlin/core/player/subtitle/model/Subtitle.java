package com.draradex.kotlin.core.player.subtitle.model;

/**
 * One cue: shown from start to end. Lines of content are separated by "&lt;br /&gt;".
 */
public class Subtitle {
   private Time start = new Time(0);
   private Time end = new Time(0);
   private String content = "";

   public Time getStart() {
      return start;
   }

   public void setStart(Time start) {
      this.start = start;
   }

   public Time getEnd() {
      return end;
   }

   public void setEnd(Time end) {
      this.end = end;
   }

   public String getContent() {
      return content;
   }

   public void setContent(String content) {
      this.content = content == null ? "" : content;
   }

   @Override
   public String toString() {
      return "Subtitle{" + start + " --> " + end + ", " + content + "}";
   }
}
