/*
 * Evaluates one of four piecewise curves built from a shared parameter set, each a power segment
 * at or above a threshold and a linear segment below it. Modes 2 and 3 raise scale*x+offset to
 * gamma, and mode 3 also adds shift and a linear offset. Modes 0 and 1 invert those formulas by
 * taking the 1/gamma root. Any mode other than 0, 1 or 2 takes the mode-3 path.
 */
package unnamed;

public final class TransferFunction implements Evaluator {
   public final int mode;
   public final TransferParams params;

   public TransferFunction(TransferParams params, int mode) {
      this.mode = mode;
      this.params = params;
   }

   @Override
   public final double evaluate(double x) {
      int mode = this.mode;
      TransferParams params = this.params;
      switch (mode) {
         case 0: {
            double scale = params.scale;
            double offset = params.offset;
            double slope = params.slope;
            double threshold = params.threshold;
            double gamma = params.gamma;
            // The threshold is multiplied by slope because x lies on the output side of mode 2's
            // linear segment. Example with scale 1, offset 0, gamma 2, slope 0.5 and threshold
            // 0.5: mode 2 maps 0.8 to 0.64. Here 0.64 ≥ 0.25, which gives sqrt(0.64) = 0.8 again.
            if (x >= threshold * slope) {
               x = (Math.pow(x, 1.0D / gamma) - offset) / scale;
            } else {
               x /= slope;
            }

            return x;
         }
         case 1: {
            double scale = params.scale;
            double offset = params.offset;
            double slope = params.slope;
            double threshold = params.threshold;
            double shift = params.shift;
            double linearOffset = params.linearOffset;
            double gamma = params.gamma;
            if (x >= threshold * slope) {
               x = (Math.pow(x - shift, 1.0D / gamma) - offset) / scale;
            } else {
               x = (x - linearOffset) / slope;
            }

            return x;
         }
         case 2: {
            double scale = params.scale;
            double offset = params.offset;
            double slope = params.slope;
            double threshold = params.threshold;
            double gamma = params.gamma;
            if (x >= threshold) {
               x = Math.pow(scale * x + offset, gamma);
            } else {
               x *= slope;
            }

            return x;
         }
         default: {
            double scale = params.scale;
            double offset = params.offset;
            double slope = params.slope;
            double threshold = params.threshold;
            double shift = params.shift;
            double linearOffset = params.linearOffset;
            double gamma = params.gamma;
            if (x >= threshold) {
               x = Math.pow(scale * x + offset, gamma) + shift;
            } else {
               x = slope * x + linearOffset;
            }

            return x;
         }
      }
   }
}
