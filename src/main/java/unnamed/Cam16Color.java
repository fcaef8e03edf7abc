/*
 * Models a color by hue, chroma, J, J*, a* and b*, following the well-known CAM16 and CAM16-UCS
 * formulas. fromArgb runs an ARGB int through two 3x3 matrices, per-channel compression and the
 * opponent-axis hue and chroma steps under the shared conditions er3.k. fromJch skips the ARGB
 * path and derives the same UCS values from J, chroma and hue. toArgb reverses the chain under
 * whatever conditions it is given, so a round trip only matches when it is passed er3.k. transform
 * uses the six fields as plain numbers to move a 2D point.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16Color {
   public float hue;
   public float chroma;
   public float lightness;
   /**
    * Both factories set this to the CAM16-UCS J* value 1.7J/(1+0.007J); e.g. J=50 gives 85/1.35,
    * about 62.96.
    */
   public float brightness;
   public float aAxis;
   public float bAxis;

   public Cam16Color(float hue, float chroma, float lightness, float brightness, float aAxis, float bAxis) {
      this.hue = hue;
      this.chroma = chroma;
      this.lightness = lightness;
      this.brightness = brightness;
      this.aAxis = aAxis;
      this.bAxis = bAxis;
   }

   /**
    * Each channel goes through g42.X, then the g42.d matrix gives x, y, z and the g42.a matrix
    * gives three cone-like responses that are scaled by the rgbD factors of er3.k.
    */
   public static Cam16Color fromArgb(int argb) {
      er3 conditions = er3.k;
      float red = g42.X(Color.red(argb));
      float green = g42.X(Color.green(argb));
      float blue = g42.X(Color.blue(argb));
      float[][] toXyz = g42.d;
      float[] xRow = toXyz[0];
      float x = xRow[0] * red + xRow[1] * green + xRow[2] * blue;
      float[] yRow = toXyz[1];
      float y = yRow[0] * red + yRow[1] * green + yRow[2] * blue;
      float[] zRow = toXyz[2];
      float z = red * zRow[0] + green * zRow[1] + blue * zRow[2];
      float[][] toCam = g42.a;
      float[] rRow = toCam[0];
      float rC = rRow[0] * x + rRow[1] * y + rRow[2] * z;
      float[] gRow = toCam[1];
      float gC = gRow[0] * x + gRow[1] * y + gRow[2] * z;
      float[] bRow = toCam[2];
      float bC = x * bRow[0] + y * bRow[1] + z * bRow[2];
      float[] rgbD = conditions.g;
      float flRoot = conditions.i;
      float c = conditions.d;
      float aw = conditions.a;
      float rD = rgbD[0] * rC;
      float gD = rgbD[1] * gC;
      float bD = rgbD[2] * bC;
      float fl = conditions.h;
      float rAF = (float)Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
      float gAF = (float)Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
      float bAF = (float)Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
      // Compresses each response with the 0.42 power of |x|·fl/100 and then 400·v/(v+27.13);
      // signum restores the sign, so negative responses stay negative.
      float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
      float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
      float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
      double blueAdapted = bA;
      // The opponent axes are (11R − 12G + B)/11 and (R + G − 2B)/9. u and p2 are the weighted
      // sums that the chroma and J steps use.
      float redGreen = (float)(gA * -12.0 + rA * 11.0 + blueAdapted) / 11.0F;
      float yellowBlue = (float)(rA + gA - blueAdapted * 2.0) / 9.0F;
      float greenScaled = gA * 20.0F;
      float u = (21.0F * bA + (rA * 20.0F + greenScaled)) / 20.0F;
      float p2 = (rA * 40.0F + greenScaled + bA) / 20.0F;
      float hue = (float)Math.atan2(yellowBlue, redGreen) * 180.0F / 3.1415927F;
      // atan2 gives degrees in [-180, 180], so normally only the negative branch fires; e.g. -90
      // becomes 270, which keeps hue in [0, 360).
      if (hue < 0.0F) {
         hue += 360.0F;
      } else if (hue >= 360.0F) {
         hue -= 360.0F;
      }

      float hueRadians = 3.1415927F * hue / 180.0F;
      float j = (float)Math.pow(p2 * conditions.b / aw, conditions.j * c) * 100.0F;
      Math.sqrt(j / 100.0F);
      float awPlus4 = aw + 4.0F;
      float t = (float)(Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
            * 0.25F * 3846.1538F * conditions.e * conditions.c * (float)Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (u + 0.305F);
      float alpha = (float)Math.pow(1.64 - Math.pow(0.29, conditions.f), 0.73) * (float)Math.pow(t, 0.9);
      float chroma = alpha * (float)Math.sqrt(j / 100.0);
      Math.sqrt(alpha * c / awPlus4);
      // 43.85965 is 1/0.0228, so this is M* = ln(1 + 0.0228·M)/0.0228. a* and b* project M* onto
      // the hue angle.
      float mstar = (float)Math.log(flRoot * chroma * 0.0228F + 1.0F) * 43.85965F;
      float astar = mstar * (float)Math.cos(hueRadians);
      float bstar = mstar * (float)Math.sin(hueRadians);
      return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
   }

   /**
    * Takes hue in degrees and does not wrap it; J* and a* and b* use the same formulas as fromArgb
    * under er3.k.
    */
   public static Cam16Color fromJch(float j, float chroma, float hue) {
      er3 conditions = er3.k;
      float c = conditions.d;
      double jRatio = j / 100.0;
      Math.sqrt(jRatio);
      float awPlus4 = conditions.a + 4.0F;
      float m = conditions.i * chroma;
      Math.sqrt(chroma / (float)Math.sqrt(jRatio) * conditions.d / awPlus4);
      float mstar = (float)Math.log(m * 0.0228 + 1.0) * 43.85965F;
      double hueRadians = 3.1415927F * hue / 180.0F;
      float astar = mstar * (float)Math.cos(hueRadians);
      float bstar = mstar * (float)Math.sin(hueRadians);
      return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
   }

   /**
    * Maps x and y from 0..1 to -1..1; e.g. x=0.5 and y=0.5 give zero offsets, so the point only
    * moves by lightness and brightness. Otherwise hue and chroma scale the offsets, and a term
    * built from width and height, rotated by bAxis degrees and scaled by aAxis in radians, is
    * added.
    */
   public void transform(float x, float y, int width, int height, float[] point) {
      float pointX = point[0];
      float pointY = point[1];
      float offsetX = (x - 0.5F) * 2.0F;
      float offsetY = (y - 0.5F) * 2.0F;
      float baseX = pointX + this.lightness;
      float baseY = pointY + this.brightness;
      float scaledX = this.hue * offsetX + baseX;
      float scaledY = this.chroma * offsetY + baseY;
      float angle = (float)Math.toRadians(this.bAxis);
      float amount = (float)Math.toRadians(this.aAxis);
      double angleRad = angle;
      double sinPart = Math.sin(angleRad) * (-width * offsetX);
      double heightPart = height * offsetY;
      float newX = (float)(sinPart - Math.cos(angleRad) * heightPart) * amount + scaledX;
      float newY = amount * (float)(Math.cos(angleRad) * (width * offsetX) - Math.sin(angleRad) * heightPart) + scaledY;
      point[0] = newX;
      point[1] = newY;
   }

   /**
    * Rebuilds the three adapted responses from J, chroma and hue, undoes the compression and the
    * rgbD scaling, and multiplies by g42.b. The three resulting sums go to dx.b, and its int is
    * returned.
    */
   public int toArgb(er3 conditions) {
      float j = this.lightness;
      float chroma = this.chroma;
      float alpha;
      // When chroma or J is zero, alpha is set to 0; this also avoids dividing by sqrt(0) when J
      // is 0.
      if (chroma != 0.0 && j != 0.0) {
         alpha = chroma / (float)Math.sqrt(j / 100.0);
      } else {
         alpha = 0.0F;
      }

      float n = conditions.f;
      float fl = conditions.h;
      float t = (float)Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, n), 0.73), 1.1111111111111112);
      double hueRadians = this.hue * 3.1415927F / 180.0F;
      float eHue = (float)(Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
      float ac = conditions.a * (float)Math.pow(j / 100.0, 1.0 / conditions.d / conditions.j);
      float p1 = eHue * 3846.1538F * conditions.e * conditions.c;
      float p2 = ac / conditions.b;
      float hSin = (float)Math.sin(hueRadians);
      float hCos = (float)Math.cos(hueRadians);
      // Solves for the opponent magnitude from t, the hue and p2, so that both axes can be rebuilt
      // from the hue's cos and sin.
      float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
      float redGreen = hCos * gamma;
      float yellowBlue = gamma * hSin;
      float p2Scaled = p2 * 460.0F;
      // The 1403 matrix inverts the opponent step, turning p2 and the two axes back into three
      // adapted responses.
      float rA = (288.0F * yellowBlue + (451.0F * redGreen + p2Scaled)) / 1403.0F;
      float gA = (p2Scaled - 891.0F * redGreen - 261.0F * yellowBlue) / 1403.0F;
      float bA = (p2Scaled - redGreen * 220.0F - yellowBlue * 6300.0F) / 1403.0F;
      // Inverts the compression as 27.13·|x|/(400−|x|), raised to 1/0.42 (2.3809…) and scaled by
      // 100/fl. Magnitudes above 400 give a negative ratio, and the max turns it into 0.
      float rCBase = (float)Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
      float rSign = Math.signum(rA);
      float scale = 100.0F / fl;
      float rC = rSign * scale * (float)Math.pow(rCBase, 2.380952380952381);
      float gCBase = (float)Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
      float gC = Math.signum(gA) * scale * (float)Math.pow(gCBase, 2.380952380952381);
      float bCBase = (float)Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
      float bC = Math.signum(bA) * scale * (float)Math.pow(bCBase, 2.380952380952381);
      float[] rgbD = conditions.g;
      float rF = rC / rgbD[0];
      float gF = gC / rgbD[1];
      float bF = bC / rgbD[2];
      float[][] toXyz = g42.b;
      float[] xRow = toXyz[0];
      float x = xRow[0] * rF + xRow[1] * gF + xRow[2] * bF;
      float[] yRow = toXyz[1];
      float y = yRow[0] * rF + yRow[1] * gF + yRow[2] * bF;
      float[] zRow = toXyz[2];
      return dx.b(x, y, rF * zRow[0] + gF * zRow[1] + bF * zRow[2]);
   }

   public Cam16Color() {
   }
}
