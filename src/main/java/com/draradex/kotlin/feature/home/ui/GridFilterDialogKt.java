package com.draradex.kotlin.feature.home.ui;

import android.content.Context;
import android.content.res.TypedArray;

import com.draradex.kotlin.debug.R;

public final class GridFilterDialogKt {
   /**
    * Reads the color_theme attribute from the theme of the given context.
    */
   static final int themeColor(Context context) {
      TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.color_theme});
      // Falls back to opaque red when the theme does not define the attribute
      int color = typedArray.getColor(0, -65536);
      // Recycle only after the color is read; the array cannot be used once recycled.
      typedArray.recycle();
      return color;
   }
}
