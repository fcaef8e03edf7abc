/*
 * Parses a decimal float from a range of a string, and also reuses its single int field as either
 * a cursor or a flag mask. parseFloat reads an optional sign, digits with at most one dot, and an
 * optional exponent, building a long mantissa plus a decimal exponent that it scales with the
 * lookup tables. Malformed or out-of-range input gives NaN. The position field is left where
 * parsing stopped, which resolve reports, and the flag helpers test bits of that same field.
 */
package unnamed;

import android.content.Context;

public final class FloatParser implements ContextIntProvider {
   /**
    * Float powers 10^0 to 10^38, indexed by a positive decimal exponent; the magnitude check in
    * parseFloat keeps that index at 38 or below.
    */
   public static final float[] POWERS_OF_TEN = {1.0F, 10.0F, 100.0F, 1000.0F, 10000.0F, 100000.0F, 1E06F, 1E07F, 1E08F, 1E09F,
         1E10F, 1E11F, 1E12F, 1E13F, 1E14F, 1E15F, 1E16F, 1E17F, 1E18F, 1E19F, 1E20F, 1E21F, 1E22F, 1E23F, 1E24F,
         1E25F, 1E26F, 1E27F, 1E28F, 1E29F, 1E30F, 1E31F, 1E32F, 1E33F, 1E34F, 1E35F, 1E36F, 1E37F, 1E38F};
   /**
    * Reciprocal powers 10^0 to 10^-38, indexed by the negated decimal exponent.
    */
   public static final float[] NEGATIVE_POWERS_OF_TEN = {1.0F, 0.1F, 0.01F, 0.001F, 0.0001F, 1e-05F, 1e-06F, 1e-07F, 1e-08F, 1e-09F, 1e-10F,
         1e-11F, 1e-12F, 1e-13F, 1e-14F, 1e-15F, 1e-16F, 1e-17F, 1e-18F, 1e-19F, 1e-20F, 1e-21F, 1e-22F, 1e-23F,
         1e-24F, 1e-25F, 1e-26F, 1e-27F, 1e-28F, 1e-29F, 1e-30F, 1e-31F, 1e-32F, 1e-33F, 1e-34F, 1e-35F, 1e-36F,
         1e-37F, 1e-38F};
   /**
    * Cursor during parseFloat, left just past the last consumed character; hasFlags reads the same
    * value as a bitmask.
    */
   public int position;

   public FloatParser(int position) {
      super();
      this.position = position;
   }

   public FloatParser() {
   }

   public float parseFloat(int start, int end, String str) {
      this.position = start;
      // An empty or reversed range gives NaN with position left at start.
      if (start >= end) {
         return Float.NaN;
      }
      char sign = str.charAt(start);
      boolean negative = false;
      if (sign == '+') {
         ++this.position;
      } else if (sign == '-') {
         negative = true;
         ++this.position;
      }

      int integerStart = this.position;
      // Despite its name, counts significant digits from the first non-zero digit on, interior
      // zeros included; for "1020" it ends at 3, with one zero still pending.
      int digitsBeforeDot = 0;
      long mantissa = 0L;
      int leadingZeros = 0;
      // Zeros after the last non-zero digit, not yet multiplied into the mantissa; after the loop
      // it is reused as the decimal exponent.
      int trailingZeros = 0;
      boolean hasDot = false;
      int dotOffset = 0;

      while(this.position < end) {
         int ch = str.charAt(this.position);
         if (ch == 48) {
            if (digitsBeforeDot == 0) {
               ++leadingZeros;
            } else {
               ++trailingZeros;
            }
         } else if (ch >= 49 && ch <= 57) {
            // Pending zeros become interior zeros once a non-zero digit follows, so they are
            // multiplied into the mantissa first.
            digitsBeforeDot += trailingZeros;

            // The limit is Long.MAX_VALUE / 10, so one more multiply by 10 cannot overflow; if the
            // mantissa passes it, the next check returns NaN.
            while(trailingZeros > 0 && mantissa <= 922337203685477580L) {
               mantissa *= 10L;
               --trailingZeros;
            }

            if (mantissa > 922337203685477580L) {
               return Float.NaN;
            }

            mantissa = mantissa * 10L + (long)(ch - 48);
            ++digitsBeforeDot;
            // At the limit, mantissa * 10 + digit can still wrap past Long.MAX_VALUE, which shows
            // up as a negative value; e.g. 922337203685477580 * 10 + 8.
            if (mantissa < 0L) {
               return Float.NaN;
            }
         } else {
            if (ch != 46 || hasDot) {
               break;
            }

            // Number of characters between the sign and the dot.
            dotOffset = this.position - integerStart;
            hasDot = true;
         }

         ++this.position;
      }

      // A dot that is the last consumed character, as in "5." or ".", is rejected.
      if (hasDot && this.position == integerStart + dotOffset + 1) {
         return Float.NaN;
      }

      // No non-zero digit was seen: NaN if there were no zeros either; otherwise the value is zero
      // and one digit is assumed so the magnitude stays in range.
      if (digitsBeforeDot == 0) {
         if (leadingZeros == 0) {
            return Float.NaN;
         }

         digitsBeforeDot = 1;
      }

      if (hasDot) {
         // Decimal exponent = characters before the dot minus leading zeros and significant
         // digits; "12.5" gives 2 - 0 - 3 = -1, so 125 × 10^-1.
         trailingZeros = dotOffset - leadingZeros - digitsBeforeDot;
      }

      if (this.position < end) {
         int ch = str.charAt(this.position);
         // An 'e' or 'E' with nothing after it gives NaN; one followed by neither a sign nor a
         // digit is left unconsumed and no exponent is applied.
         if (ch == 69 || ch == 101) {
            ++this.position;
            if (this.position == end) {
               return Float.NaN;
            }

            ch = str.charAt(this.position);
            boolean isNegative = false;
            boolean isInvalid = false;
            if (ch == 43) {
               ++this.position;
            } else if (ch == 45) {
               isNegative = true;
               ++this.position;
            } else if (ch < 48 || ch > 57) {
               // Not an exponent: step back so the 'e' is left unconsumed
               --this.position;
               isInvalid = true;
            }

            if (!isInvalid) {
               int exponentStart = this.position;
               int expValue = 0;

               while(this.position < end) {
                  ch = str.charAt(this.position);
                  if (ch < 48 || ch > 57) {
                     break;
                  }

                  if (expValue > 922337203685477580L) {
                     return Float.NaN;
                  }

                  expValue = expValue * 10 + (ch - 48);
                  ++this.position;
               }

               // A sign with no digits after it, as in "1e+", gives NaN.
               if (this.position == exponentStart) {
                  return Float.NaN;
               }

               if (isNegative) {
                  // The exponent shifts the decimal exponent, so "12.5e3" gives -1 + 3 = 2.
                  trailingZeros -= expValue;
               } else {
                  trailingZeros += expValue;
               }
            }
         }
      }

      // Digits left of the decimal point in the scaled value; "12.5" gives 3 + -1 = 2.
      int magnitude = digitsBeforeDot + trailingZeros;
      // Reject values outside the representable float range
      if (magnitude <= 39 && magnitude >= -44) {
         float result = (float)mantissa;
         if (mantissa != 0L) {
            if (trailingZeros > 0) {
               result = (float)mantissa * POWERS_OF_TEN[trailingZeros];
            } else if (trailingZeros < 0) {
               // Exponents below -38 are applied in two steps: 10^-20 in double, then the rest
               // from the table; -40 becomes 1e-20 and then NEGATIVE_POWERS_OF_TEN[20].
               if (trailingZeros < -38) {
                  result = (float)((double)result * 1.0E-20);
                  trailingZeros += 20;
               }

               result *= NEGATIVE_POWERS_OF_TEN[-trailingZeros];
            }
         }

         // The sign is applied last, so "-0" yields negative zero.
         return negative ? -result : result;
      } else {
         return Float.NaN;
      }
   }

   @Override
   public int resolve(Context context) {
      return this.position;
   }

   @Override
   public int resolveFor(Context context, boolean flag) {
      return 0;
   }

   public boolean hasFlags(int mask) {
      // True only when every bit of mask is set in position.
      return (this.position & mask) == mask;
   }

   public boolean isPrimaryMode() {
      // True when bit 64 is set, or when bit 32 is set with neither 64 nor 128.
      return hasFlags(32) && !hasFlags(64) && !hasFlags(128) || hasFlags(64);
   }

   public boolean isPrimaryOrExtendedMode() {
      // Adds bit 128 on its own as a further way to return true.
      return isPrimaryMode() || hasFlags(128);
   }
}
