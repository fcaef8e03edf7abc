/*
 * Moves a tab indicator between two tabs, with its leading edge moving faster than its trailing
 * edge, so the indicator stretches and then shrinks. Each edge goes from the start tab's indicator
 * rectangle to the end tab's along its own easing curve. Only the horizontal bounds change.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.android.material.tabs.TabLayout;

public final class ElasticIndicatorInterpolator extends com.google.android.material.tabs.a {
   @Override
   public final void b(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator) {
      RectF startIndicator = com.google.android.material.tabs.a.a(tabLayout, startTitle);
      RectF endIndicator = com.google.android.material.tabs.a.a(tabLayout, endTitle);
      float leftFraction;
      float rightFraction;
      // Moving right, the left edge follows 1 - cos (slow start) and the right edge follows sin
      // (fast start); moving left swaps them. At fraction 0.5 the fast edge is about 0.71 of the
      // way and the slow edge about 0.29.
      if (startIndicator.left < endIndicator.left) {
         leftFraction = (float)(1.0D - Math.cos((double)fraction * Math.PI / (double)2));
         rightFraction = (float)Math.sin((double)fraction * Math.PI / (double)2);
      } else {
         leftFraction = (float)Math.sin((double)fraction * Math.PI / (double)2);
         rightFraction = (float)(1.0D - Math.cos((double)fraction * Math.PI / (double)2));
      }

      LinearInterpolator interpolator = Interpolators.LINEAR;
      // Edge coordinates are truncated to int before interpolating, and the top and bottom are
      // kept from the current bounds.
      indicator.setBounds(Math.round(leftFraction * (float)((int)endIndicator.left - (int)startIndicator.left)) + (int)startIndicator.left, indicator.getBounds().top, Math.round(rightFraction * (float)((int)endIndicator.right - (int)startIndicator.right)) + (int)startIndicator.right, indicator.getBounds().bottom);
   }
}
