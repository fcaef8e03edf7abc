/*
 * Checks a string's shape before Float.parseFloat sees it, so parseFloatOrNull can usually return
 * null without parsing. isValidFloat skips leading and trailing characters up to ' ' and an
 * optional sign. It then accepts a hexadecimal mantissa, which must be followed by a 'p' exponent,
 * or a decimal mantissa or special word. A decimal form may add an 'e' exponent and one f or d
 * suffix. Each stage moves the index i2 forward, and -1 marks a rejection.
 */
package unnamed;

public abstract class FloatParser2 extends NumberParserBase {
    public static final boolean isValidFloat(String str) {
        // length is the inclusive index of the last character and is moved down past trailing
        // spaces; every bounds check below compares against it.
        int length = str.length() - 1;
        int i2;
        // Skip surrounding whitespace.
        for (i2 = 0; i2 <= length && str.charAt(i2) <= ' '; i2++) {
        }
        if (i2 > length) {
            return false;
        }
        // The trailing trim stops at i2, and an all-space string has already been rejected, so at
        // least one character remains.
        for (; length > i2 && str.charAt(length) <= ' '; length--) {
        }
        if (str.charAt(i2) == '+' || str.charAt(i2) == '-') {
            i2++;
        }
        if (i2 > length) {
            return false;
        }
        int i;
        // A leading 0 may start a hex prefix, and a lone "0" (after sign and trim) is valid at
        // once.
        if (str.charAt(i2) == '0') {
            int i3 = i2 + 1;
            if (i3 > length) {
                return true;
            }
            // OR-ing with 0x20 folds ASCII upper case to lower, so "0X" and "0x" both match.
            if ((str.charAt(i3) | 0x20) == 'x') {
                // Hexadecimal mantissa.
                i2 += 2;
                int i4;
                for (i4 = i2; i4 <= length; i4++) {
                    char cCharAt = str.charAt(i4);
                    // Subtracting and masking to 16 bits makes characters below '0' wrap to large
                    // values, so one comparison tests 0 to 9; the same trick tests a to f after
                    // case folding. The loop stops at the first character that is not a hex digit.
                    if ((cCharAt - '0' & 0xffff) >= 10 && ((cCharAt | 0x20) - 'a' & 0xffff) >= 6) {
                        break;
                    }
                }
                // The mantissa needs at least one hex digit before or after the point: "0x.8p1"
                // passes with only fraction digits, but "0x.p1" fails.
                int i5 = i2 != i4 ? 1 : 0;
                // Running out of characters right after the hex digits fails, because the hex form
                // requires a 'p' exponent.
                if (i4 <= length) {
                    int i6;
                    if (str.charAt(i4) == '.') {
                        i4++;
                        int i7;
                        for (i7 = i4; i7 <= length; i7++) {
                            char cCharAt2 = str.charAt(i7);
                            if ((cCharAt2 - '0' & 0xffff) >= 10 && ((cCharAt2 | 0x20) - 'a' & 0xffff) >= 6) {
                                break;
                            }
                        }
                        i6 = i4 != i7 ? 1 : 0;
                        i4 = i7;
                    } else {
                        i6 = 0;
                    }
                    if (i5 != 0 || i6 != 0) {
                        i2 = i4;
                    } else {
                        i2 = -1;
                    }
                } else {
                    i2 = -1;
                }
                if (i2 == -1 || i2 > length) {
                    return false;
                }
                // Marks the hex form, so the exponent letter checked below must be 'p' and a bare
                // f or d suffix is not accepted.
                i = 1;
            } else {
                i = 0;
            }
        } else {
            i = 0;
        }
        if (i == 0) {
            // Decimal mantissa or a special value.
            int i8;
            // Scans the decimal integer digits; z records whether there were any.
            for (i8 = i2; i8 <= length && (str.charAt(i8) - '0' & 0xffff) < 10; i8++) {
            }
            boolean z = i2 != i8;
            // Digits reaching the end make the string valid as it stands, for example "123" or
            // "-7".
            if (i8 > length) {
                i2 = i8;
            } else {
                boolean hasFraction;
                if (str.charAt(i8) == '.') {
                    i8++;
                    for (i2 = i8; i2 <= length && (str.charAt(i2) - '0' & 0xffff) < 10; i2++) {
                    }
                    hasFraction = i8 != i2;
                } else {
                    i2 = i8;
                    hasFraction = false;
                }
                // With no digit on either side of an optional point, only a special word may
                // follow, and the number of remaining characters chooses which one is tried.
                if (!z && !hasFraction) {
                    String str2;
                    if (length == i2 + 2) {
                        str2 = "";
                    } else if (length == i2 + 7) {
                        // Eight characters remain, exactly the length of this word, so it must
                        // match starting at i2; "-Infinity" also passes because the sign was
                        // skipped.
                        str2 = "Infinity";
                    } else {
                        str2 = null;
                    }
                    if (str2 == null || StringSearch.indexOf(str, str2, i2, false) != i2) {
                        i2 = -1;
                    } else {
                        // A matched word consumes the rest of the string, so the check below
                        // returns true.
                        i2 = length + 1;
                    }
                }
            }
            if (i2 == -1) {
                return false;
            }
            // A mantissa that reaches the end is valid, for example "1.5", "1." or ".5".
            if (i2 > length) {
                return true;
            }
        }
        // Exponent part, or a trailing type suffix.
        int i10 = i2 + 1;
        int cCharAt3 = str.charAt(i2) | 0x20;
        // Without an exponent letter, only a decimal with one f or d as its very last character
        // passes, for example "1.5f".
        if (cCharAt3 != (i != 0 ? 'p' : 'e')) {
            return i == 0 && (cCharAt3 == 'f' || cCharAt3 == 'd') && i10 > length;
        }
        // An exponent letter with nothing after it, as in "1e", is rejected.
        if (i10 > length) {
            return false;
        }
        char cCharAt4 = str.charAt(i10);
        // An optional exponent sign must be followed by at least one more character, so "1e+"
        // fails.
        if (cCharAt4 == '+' || cCharAt4 == '-') {
            i10 = i2 + 2;
            if (i10 > length) {
                return false;
            }
        }
        for (; i10 <= length && (str.charAt(i10) - '0' & 0xffff) < 10; i10++) {
        }
        // Exponent digits running to the end are valid, for example "1e10" or "0x1p-3".
        if (i10 > length) {
            return true;
        }
        // Exactly one character may remain after the exponent, and it must be an f or d suffix, as
        // in "2.5e3d".
        if (i10 == length) {
            int cCharAt5 = str.charAt(i10) | 0x20;
            return cCharAt5 == 'f' || cCharAt5 == 'd';
        }
        return false;
    }

    /**
     * A null string throws NullPointerException from isValidFloat, which this method does not
     * catch.
     */
    public static Float parseFloatOrNull(String str) {
        try {
            if (isValidFloat(str)) {
                // Parsing stays inside the try, so any NumberFormatException from a string that
                // passed the shape check still yields null.
                return Float.valueOf(Float.parseFloat(str));
            }
        } catch (NumberFormatException unused) {
        }
        return null;
    }
}
