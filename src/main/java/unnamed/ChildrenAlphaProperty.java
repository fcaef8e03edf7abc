/*
 * Animatable Float property that stores one alpha for a ViewGroup in a view tag and copies it onto
 * every direct child.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import com.draradex.kotlin.debug.R;

public final class ChildrenAlphaProperty extends Property {
   public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

   public ChildrenAlphaProperty(Class valueType, String name) {
      super(valueType, name);
   }

   @Override
   public Object get(Object object) {
      // Returns the value last stored by set; a group that was never set reports 1.0, fully
      // opaque.
      Float alpha = (Float)((ViewGroup)object).getTag(R.id.mtrl_internal_children_alpha_tag);
      if (alpha != null) {
         return alpha;
      }
      return 1.0F;
   }

   @Override
   public void set(Object object, Object value) {
      ViewGroup group = (ViewGroup)object;
      Float alpha = (Float)value;
      float alphaValue = alpha;
      // Keeping the value in the tag lets get answer without reading any child.
      group.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
      int index = 0;

      // Only direct children present now are updated; nested descendants and children added later
      // keep their own alpha.
      for(int childCount = group.getChildCount(); index < childCount; ++index) {
         group.getChildAt(index).setAlpha(alphaValue);
      }

   }
}
