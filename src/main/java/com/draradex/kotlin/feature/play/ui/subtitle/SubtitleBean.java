/*
 * Holds one subtitle search result: its display name, its URL and whether it is an archive. Name
 * and URL start as empty strings, not null, and the archive flag starts false.
 */
package com.draradex.kotlin.feature.play.ui.subtitle;

public final class SubtitleBean {
   private String name = "";
   private String url = "";
   private boolean isZip;

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setUrl(String url) {
      this.url = url;
   }

   public final boolean isZip() {
      return this.isZip;
   }

   public final void setZip(boolean isZip) {
      this.isZip = isZip;
   }
}
