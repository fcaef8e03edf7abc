/*
 * Oklab color space: converts between components L, a, b and CIE XYZ through an intermediate
 * cone-response space and a cube root. toXy and toZ clamp their inputs to the component ranges,
 * undo the second matrix and cube the result, then apply the inverse of the first matrix. They
 * return x and y packed into a long, and z separately. xyzaToColor runs the forward path with cube
 * roots and builds the color from the result. All matrices are 3×3 float arrays stored
 * column-major and fixed in the static initializer.
 */
package unnamed;

public final class OklabSpace extends ColorSpaceBase {
   /**
    * XYZ to cone-response matrix, combined by mul3x3 with an adaptation matrix built from the two
    * white points passed in the static block.
    */
   public static final float[] XYZ_TO_LMS;
   /**
    * Despite its name, it maps cube-rooted cone values to L, a, b in xyzaToColor; element (row r,
    * column c) sits at index r + 3c.
    */
   public static final float[] LMS_TO_XYZ = new float[]{0.21045426F, 1.9779985F, 0.025904037F, 0.7936178F, -2.4285922F, 0.78277177F, -0.004072047F, 0.4505937F, -0.80867577F};
   public static final float[] INVERSE_XYZ_TO_LMS;
   public static final float[] INVERSE_LMS_TO_XYZ;

   static {
      XYZ_TO_LMS = FocusUtils.mul3x3(new float[]{0.818933F, 0.032984544F, 0.0482003F, 0.36186674F, 0.9293119F, 0.26436627F, -0.12885971F, 0.03614564F, 0.6338517F}, FocusUtils.adaptationMatrix(AdaptationMethod.STANDARD.matrix, new float[]{0.964212F, 1.0F, 0.8251883F}, new float[]{0.95042855F, 1.0F, 1.0889004F}));
      // Inverses used by toXy and toZ to run the forward path backwards.
      INVERSE_XYZ_TO_LMS = FocusUtils.inverse3x3(XYZ_TO_LMS);
      INVERSE_LMS_TO_XYZ = FocusUtils.inverse3x3(LMS_TO_XYZ);
   }

   public OklabSpace(int id, String name, long model) {
      super(id, name, model);
   }

   @Override
   public final float maxValue(int component) {
      float value;
      // L spans 0 to 1; every other component index spans -0.5 to 0.5, matching the clamping in
      // toXy and toZ.
      if(component == 0) {
         value = 1.0F;
      } else {
         value = 0.5F;
      }

      return value;
   }

   @Override
   public final float minValue(int component) {
      float value;
      if(component == 0) {
         value = 0.0F;
      } else {
         value = -0.5F;
      }

      return value;
   }

   @Override
   public final long toXy(float l, float a, float b) {
      // Out-of-range inputs are clamped rather than rejected, so L = 1.2 converts as 1.0.
      if (l < 0.0F) {
         l = 0.0F;
      }
      if (l > 1.0F) {
         l = 1.0F;
      }
      if (a < -0.5F) {
         a = -0.5F;
      }
      if (a > 0.5F) {
         a = 0.5F;
      }
      if (b < -0.5F) {
         b = -0.5F;
      }
      if (b > 0.5F) {
         b = 0.5F;
      }
      // Undoing the second matrix gives the cube-rooted cone values.
      float lp = l * INVERSE_LMS_TO_XYZ[0] + a * INVERSE_LMS_TO_XYZ[3] + b * INVERSE_LMS_TO_XYZ[6];
      float mp = l * INVERSE_LMS_TO_XYZ[1] + a * INVERSE_LMS_TO_XYZ[4] + b * INVERSE_LMS_TO_XYZ[7];
      float sp = l * INVERSE_LMS_TO_XYZ[2] + a * INVERSE_LMS_TO_XYZ[5] + b * INVERSE_LMS_TO_XYZ[8];
      // Cubing reverses the cube root applied in xyzaToColor.
      float lc = lp * lp * lp;
      float mc = mp * mp * mp;
      float sc = sp * sp * sp;
      // Only X and Y are computed here; toZ repeats the same steps for the third output row.
      float x = lc * INVERSE_XYZ_TO_LMS[0] + mc * INVERSE_XYZ_TO_LMS[3] + sc * INVERSE_XYZ_TO_LMS[6];
      float y = lc * INVERSE_XYZ_TO_LMS[1] + mc * INVERSE_XYZ_TO_LMS[4] + sc * INVERSE_XYZ_TO_LMS[7];
      // Pack x and y as raw float bits into one long
      return (long)Float.floatToRawIntBits(x) << 32 | (long)Float.floatToRawIntBits(y) & 4294967295L;
   }

   @Override
   public final float toZ(float l, float a, float b) {
      if (l < 0.0F) {
         l = 0.0F;
      }
      if (l > 1.0F) {
         l = 1.0F;
      }
      if (a < -0.5F) {
         a = -0.5F;
      }
      if (a > 0.5F) {
         a = 0.5F;
      }
      if (b < -0.5F) {
         b = -0.5F;
      }
      if (b > 0.5F) {
         b = 0.5F;
      }
      float lp = l * INVERSE_LMS_TO_XYZ[0] + a * INVERSE_LMS_TO_XYZ[3] + b * INVERSE_LMS_TO_XYZ[6];
      float mp = l * INVERSE_LMS_TO_XYZ[1] + a * INVERSE_LMS_TO_XYZ[4] + b * INVERSE_LMS_TO_XYZ[7];
      float sp = l * INVERSE_LMS_TO_XYZ[2] + a * INVERSE_LMS_TO_XYZ[5] + b * INVERSE_LMS_TO_XYZ[8];
      // Third row of the inverse first matrix, giving Z from the cubed values.
      return INVERSE_XYZ_TO_LMS[2] * (lp * lp * lp) + INVERSE_XYZ_TO_LMS[5] * (mp * mp * mp) + INVERSE_XYZ_TO_LMS[8] * (sp * sp * sp);
   }

   @Override
   public final long xyzaToColor(float x, float y, float z, float alpha, ColorSpaceBase colorSpace) {
      float l = x * XYZ_TO_LMS[0] + y * XYZ_TO_LMS[3] + z * XYZ_TO_LMS[6];
      float m = x * XYZ_TO_LMS[1] + y * XYZ_TO_LMS[4] + z * XYZ_TO_LMS[7];
      float s = x * XYZ_TO_LMS[2] + y * XYZ_TO_LMS[5] + z * XYZ_TO_LMS[8];
      // ArrayUtils.cbrt applies the nonlinearity that toXy and toZ undo by cubing.
      float lRoot = ArrayUtils.cbrt(l);
      float mRoot = ArrayUtils.cbrt(m);
      float sRoot = ArrayUtils.cbrt(s);
      float lightness = lRoot * LMS_TO_XYZ[0] + mRoot * LMS_TO_XYZ[3] + sRoot * LMS_TO_XYZ[6];
      float a = lRoot * LMS_TO_XYZ[1] + mRoot * LMS_TO_XYZ[4] + sRoot * LMS_TO_XYZ[7];
      float b = lRoot * LMS_TO_XYZ[2] + mRoot * LMS_TO_XYZ[5] + sRoot * LMS_TO_XYZ[8];
      // alpha and the target color space are handed straight to Checks.color.
      return Checks.color(lightness, a, b, alpha, colorSpace);
   }
}
