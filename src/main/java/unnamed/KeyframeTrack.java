/*
 * Collects (time, value) keyframes in parallel growable arrays. build sorts them by time, drops
 * repeated times and passes the times scaled by 0.01, with their values, to FocusUtils.x to make
 * the curve. evaluate calls that curve, so build must run after the last addKeyframe and before
 * evaluate; until then curve is null. Subclasses put a value on a view through apply.
 */
package unnamed;

import android.view.View;

import java.text.DecimalFormat;
import java.util.Arrays;

public abstract class KeyframeTrack {
   public int count;
   public int[] times;
   public float[] values;
   public String label;
   public FocusUtils curve;

   public KeyframeTrack() {
      this.times = new int[10];
      this.values = new float[10];
   }

   public abstract void apply(View view, float progress);

   public final float evaluate(float v) {
      return (float)this.curve.z(v);
   }

   /**
    * Grows both arrays together so they stay the same length; e.g. the eleventh keyframe doubles
    * them from 10 to 20.
    */
   public void addKeyframe(float value, int time) {
      if (this.times.length < this.count + 1) {
         int[] copy = Arrays.copyOf(this.times, this.times.length * 2);
         this.times = copy;
         float[] valuesCopy = Arrays.copyOf(this.values, this.values.length * 2);
         this.values = valuesCopy;
      }

      this.times[this.count] = time;
      this.values[this.count] = value;
      this.count++;
   }

   /**
    * Does nothing when no keyframes were added, leaving curve unchanged.
    */
   public void build(int curveType) {
      if (this.count != 0) {
         int[] time = this.times;
         float[] value = this.values;

         // iterative quicksort by time; the stack holds (high, low) ranges still to sort
         int[] stack = new int[time.length + 10];
         // The first range is the whole filled part, low 0 and high count-1, pushed as (high,
         // low).
         stack[0] = this.count - 1;
         stack[1] = 0;
         int top = 2;

         while (top > 0) {
            int low = stack[top - 1];
            int high = stack[top - 2];
            // A range with fewer than two elements is popped as already sorted.
            if (low < high) {
               int pivot = time[high];
               int store = low;

               for (int i = low; i < high; ++i) {
                  int current = time[i];
                  // Partitions around the last time; each value is swapped with its time so the
                  // pairs stay together.
                  if (current <= pivot) {
                     int temp = time[store];
                     time[store] = current;
                     time[i] = temp;
                     float f = value[store];
                     value[store] = value[i];
                     value[i] = f;
                     ++store;
                  }
               }

               int temp = time[store];
               time[store] = time[high];
               time[high] = temp;
               float f = value[store];
               value[store] = value[high];
               value[high] = f;
               // Replaces the current range with its larger part and pushes the smaller part, so the
               // smaller part is sorted first.
               if (store - low < high - store) {
                  stack[top - 2] = high;
                  stack[top - 1] = store + 1;
                  stack[top] = store - 1;
                  stack[top + 1] = low;
               } else {
                  stack[top - 2] = store - 1;
                  stack[top - 1] = low;
                  stack[top] = high;
                  stack[top + 1] = store + 1;
               }
               top += 2;
            } else {
               top -= 2;
            }
         }

         // Counts distinct times in the now sorted array; e.g. times 0, 50, 50, 100 give 3.
         int unique = 1;

         for (int i = 1; i < this.count; ++i) {
            if (this.times[i - 1] != this.times[i]) {
               ++unique;
            }
         }

         double[] keyTimes = new double[unique];
         double[][] keyValues = new double[unique][1];
         int index = 0;

         for (int i = 0; i < this.count; ++i) {
            // Keeps the first entry of each run of equal times; a time of 50 becomes 0.5 in
            // keyTimes.
            if (i <= 0 || this.times[i] != this.times[i - 1]) {
               keyTimes[index] = this.times[i] * 0.01;
               keyValues[index][0] = this.values[i];
               ++index;
            }
         }

         this.curve = FocusUtils.x(curveType, keyTimes, keyValues);
      }
   }

   @Override
   public final String toString() {
      // A null label makes the string start with "null".
      String ret = this.label;
      DecimalFormat df = new DecimalFormat("##.##");

      for (int i = 0; i < this.count; ++i) {
         ret = ret + "[" + this.times[i] + " , " + df.format((double)this.values[i]) + "] ";
      }

      return ret;
   }
}
