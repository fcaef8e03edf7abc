/*
 * Two-argument callback that sends a (video, position) pair to one of six GridFragment handlers,
 * chosen by actionId. Ids 0, 2 and 4 go to the setup, restore and rebuild click handlers, whose
 * results are returned unchanged. Ids 1 and 3 go to the setup and restore long-click handlers,
 * whose boolean results are boxed on return.
 */
package unnamed;

import com.draradex.kotlin.core.common.bean.Movie;
import com.draradex.kotlin.feature.home.ui.GridFragment;

import kotlin.jvm.functions.Function2;

public final class GridFragmentAction implements Function2 {
   public final int actionId;
   public final GridFragment fragment;

   public GridFragmentAction(GridFragment fragment, int actionId) {
      this.actionId = actionId;
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object item, Object index) {
      int actionId = this.actionId;
      GridFragment fragment = this.fragment;
      // A non-Video item throws ClassCastException, and a null index throws NullPointerException
      // on unboxing.
      Movie.Video video = (Movie.Video) item;
      int position = (Integer) index;
      boolean handled;
      switch (actionId) {
      case 0:
         return GridFragment.onSetupItemClick(fragment, video, position);
      case 1:
         handled = GridFragment.onSetupItemLongClick(fragment, video, position);
         break;
      case 2:
         return GridFragment.onRestoreItemClick(fragment, video, position);
      case 3:
         handled = GridFragment.onRestoreItemLongClick(fragment, video, position);
         break;
      case 4:
         return GridFragment.onRebuildItemClick(fragment, video, position);
      // Every id outside 0 to 4, not only 5, reaches the rebuild long-click handler, whose boolean
      // is boxed like the other long-click results.
      default:
         handled = GridFragment.onRebuildItemLongClick(fragment, video, position);
      }

      return handled;
   }
}
