/*
 * Converts floats to and from a decimal fixed-point code held in a long. encode is static and
 * stands alone. decode splits a code into an integer part, the fractional digits, their count and
 * a sign, and toFloat rebuilds the float from those through a decimal string. An instance must be
 * decoded before toFloat or getMantissa is used.
 */
package com.b.c.model;

public final class FixedFloat {
    public int kind = 0;
    private long mantissa;
    private long remainder;
    private long exponent;
    private int sign;

    // Packs a float as a decimal exponent (offset by 6) in bits 28-31, a sign flag in bit 27
    // and a rounded 27-bit mantissa.
    public static long encode(float af) {
        boolean isNegative = false;
        float absVal = af;
        long result = 0;
        if (absVal <= -1.0E-6f) {
            isNegative = true;
            absVal = -absVal;
        }
        int dec;
        int digits;
        // Above the 27-bit mantissa limit, divides by ten until the rounded value fits, raising
        // the exponent once per division.
        if (absVal > 1.3421773E8f) {
            dec = 0;
            while (absVal + (absVal - ((float) ((int) absVal)) >= 0.5f ? 1 : 0) > 1.3421773E8f) {
                dec++;
                absVal /= 10.0f;
            }
            digits = (int) absVal;
            if (absVal - ((float) ((int) absVal)) >= 0.5f) {
                digits++;
            }
        } else if (absVal > 0.0f) {
            dec = 0;
            while (true) {
                float absNext = absVal * 10.0f;
                if (((int) absNext) + ((absNext - ((float) ((int) absNext))) >= 0.5f ? 1 : 0) >= 134217727 || dec <= -6) {
                    break;
                }
                dec--;
                absVal *= 10.0f;
            }
            digits = (int) absVal;
            if (absVal - ((float) ((int) absVal)) >= 0.5f) {
                digits++;
            }
        } else {
            digits = 0;
            dec = 0;
        }
        dec += 6;
        // A field above 15 does not fit in four bits, so the result stays 0.
        if (dec <= 15) {
            result = dec << 28 | digits;
            if (isNegative) {
                result |= 134217728;
            }
        }
        return result;
    }

    public final long getMantissa() {
        return this.mantissa;
    }

    public final void decode(long aLongVal) {
        this.sign = 1;
        this.mantissa = 0;
        this.remainder = 0;
        kind = 0;
        long ai1 = aLongVal & 134217728;
        long ai2 = aLongVal & 134217727;
        long precision = ((aLongVal >> 28) & 15) - 6;
        long absPrecision = precision < 0 ? -precision : precision;
        long lim = 1;
        for (int i = 0; i < absPrecision; i++) {
            lim *= 10;
        }
        if (precision >= 0) {
            this.mantissa = lim * ai2;
            this.remainder = 0;
        } else {
            // A negative exponent splits the digits: code 1500000 gives lim 1000000, mantissa 1,
            // remainder 500000 and exponent 6.
            this.mantissa = ai2 / lim;
            this.remainder = ai2 % lim;
            if (precision < 0) {
                this.exponent = -precision;
            } else {
                this.exponent = precision;
            }
        }
        if (ai1 != 0) {
            this.sign = 0;
        } else {
            this.sign = 1;
        }
    }

    public final float toFloat() {
        StringBuffer zb = new StringBuffer();
        if (this.sign == 0) {
            zb.append("-");
        }
        zb.append(this.mantissa).append(".");
        String aRemStr = new StringBuilder(String.valueOf(this.remainder)).toString();
        // Leading zeros restore the fraction's width, so remainder 5 with exponent 3 yields 1.005
        // rather than 1.5.
        if (aRemStr.length() < this.exponent) {
            int repPrecision = ((int) this.exponent) - aRemStr.length();
            for (int i = 0; i < repPrecision; i++) {
                zb.append("0");
            }
        }
        zb.append(this.remainder);
        return Float.parseFloat(zb.toString());
    }
}
