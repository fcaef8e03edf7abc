package com.draradex.kotlin.core.player.subtitle.model;

/**
 * A subtitle timestamp held as milliseconds. Supported patterns:
 * "hh:mm:ss,ms" (SRT, 3-digit milliseconds), "hh:mm:ss.ms" (WebVTT) and "h:mm:ss.cs" (ASS/SSA,
 * 2-digit centiseconds). An unreadable value gives 0.
 */
public class Time {
   public int mseconds;

   public Time(String format, String value) {
      this.mseconds = parse(format, value);
   }

   public Time(int mseconds) {
      this.mseconds = mseconds;
   }

   private static int parse(String format, String value) {
      if (value == null) {
         return 0;
      }
      String v = value.trim();
      // The last '.' or ',' separates the fraction; everything before it is h:m:s.
      int sep = Math.max(v.lastIndexOf(','), v.lastIndexOf('.'));
      String hms = sep >= 0 ? v.substring(0, sep) : v;
      String fraction = sep >= 0 ? v.substring(sep + 1) : "";
      String[] parts = hms.split(":");
      int h = 0;
      int m = 0;
      int s;
      try {
         if (parts.length >= 3) {
            h = Integer.parseInt(parts[parts.length - 3].trim());
            m = Integer.parseInt(parts[parts.length - 2].trim());
         } else if (parts.length == 2) {
            m = Integer.parseInt(parts[0].trim());
         }
         s = Integer.parseInt(parts[parts.length - 1].trim());
      } catch (NumberFormatException e) {
         return 0;
      }
      int millis = 0;
      if (fraction.length() > 0) {
         String digits = fraction.replaceAll("[^0-9]", "");
         if (digits.length() > 0) {
            if ("h:mm:ss.cs".equals(format)) {
               // centiseconds: "5" is 50 ms, "05" is 50 ms as well when padded right
               millis = Integer.parseInt((digits + "00").substring(0, 2)) * 10;
            } else {
               millis = Integer.parseInt((digits + "000").substring(0, 3));
            }
         }
      }
      return ((h * 60 + m) * 60 + s) * 1000 + millis;
   }

   /**
    * Formats this time with one of the supported patterns; an unknown pattern gives
    * "hh:mm:ss,ms".
    */
   public String getTime(String format) {
      int total = Math.max(this.mseconds, 0);
      int h = total / 3600000;
      int m = total / 60000 % 60;
      int s = total / 1000 % 60;
      int ms = total % 1000;
      if ("h:mm:ss.cs".equals(format)) {
         return h + ":" + two(m) + ":" + two(s) + "." + two(ms / 10);
      }
      String millis = ms < 10 ? "00" + ms : (ms < 100 ? "0" + ms : String.valueOf(ms));
      String sep = "hh:mm:ss.ms".equals(format) ? "." : ",";
      return two(h) + ":" + two(m) + ":" + two(s) + sep + millis;
   }

   private static String two(int value) {
      return value < 10 ? "0" + value : String.valueOf(value);
   }

   @Override
   public String toString() {
      return getTime("hh:mm:ss,ms");
   }
}
