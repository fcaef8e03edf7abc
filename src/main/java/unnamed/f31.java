/*
 * Widget group holding a growable array of child widgets. addChild appends, doubling the array
 * when it is full. collectDependents adds the children to a cluster, then gathers each child's
 * dependents. g copies another group's children through a widget map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class f31 extends u30 {
   public u30[] children;
   public int childCount;

   public f31() {
      this.children = new u30[4];
      this.childCount = 0;
   }

   public final void addChild(u30 child) {
      // Null and the group itself are ignored. Duplicates are not checked, so one child can be
      // added twice.
      if (child != this && child != null) {
         int needed = this.childCount + 1;
         u30[] current = this.children;
         // Capacity starts at 4, so the fifth child grows the array to 8 and the ninth to 16.
         if (needed > current.length) {
            this.children = (u30[]) Arrays.copyOf(current, current.length * 2);
         }

         // The field is reread because the copy above may have replaced the array.
         current = this.children;
         int index = this.childCount;
         current[index] = child;
         this.childCount = index + 1;
      }

   }

   public final void collectDependents(int orientation, WidgetCluster cluster, ArrayList clusters) {
      int i;
      // Register every child with the cluster before walking their dependents.
      for (i = 0; i < this.childCount; ++i) {
         u30 child = this.children[i];
         // The contains check keeps each child in the cluster only once.
         if (!cluster.widgets.contains(child)) {
            cluster.widgets.add(child);
         }
      }

      // This runs after every child is registered, so gathering sees the full set of children.
      for (i = 0; i < this.childCount; ++i) {
         Checks.gatherDependents(this.children[i], orientation, clusters, cluster);
      }

   }

   @Override
   public void g(u30 source, HashMap widgetMap) {
      super.g(source, widgetMap);
      // A source that is not an f31 throws ClassCastException.
      f31 group = (f31) source;
      // The count is reset but the array is kept; stale slots are overwritten as children are
      // re-added.
      this.childCount = 0;
      int count = group.childCount;

      // Copy the source's children, mapped to their counterparts.
      for (int i = 0; i < count; ++i) {
         // A child with no entry in widgetMap maps to null and is skipped by addChild.
         this.addChild((u30) widgetMap.get(group.children[i]));
      }

   }

   public void resetContents() {
   }
}
