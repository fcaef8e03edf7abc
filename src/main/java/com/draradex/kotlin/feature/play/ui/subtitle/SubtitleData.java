/*
 * Plain mutable holder that groups a list of subtitle results with an archive flag and a new flag.
 * Both flags default to false, but the list stays null until setSubtitleList is called, so readers
 * must check it.
 */
package com.draradex.kotlin.feature.play.ui.subtitle;

import java.util.List;

public final class SubtitleData {
   private boolean isZip;
   private boolean isNew;
   private List<SubtitleBean> subtitleList;

   public final boolean isZip() {
      return this.isZip;
   }

   public final void setZip(boolean isZip) {
      this.isZip = isZip;
   }

   public final boolean isNew() {
      return this.isNew;
   }

   public final void setNew(boolean isNew) {
      this.isNew = isNew;
   }

   public final List<SubtitleBean> getSubtitleList() {
      return this.subtitleList;
   }

   public final void setSubtitleList(List<SubtitleBean> subtitleList) {
      this.subtitleList = subtitleList;
   }
}
