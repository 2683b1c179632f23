/*
 * Checks FixedFloat decoding of packed words, and that encode followed by decode returns each
 * sample price unchanged.
 */
package com.b.c.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The packed numbers of the quote protocol: exponent + 6 in bits 28-31, sign in bit 27, digits below. */
public class FixedFloatTest {

    @Test
    public void decodesPricesAndCountsFromTheWire() {
        FixedFloat fp = new FixedFloat();
        // Top nibble 5 gives exponent -1, so 34565 becomes 3456.5; nibble 4 gives -2 (105 to
        // 1.05), bit 27 negates 1250 to -12.5, and nibble 7 gives +1, scaling mantissa 123 to
        // 1230.
        fp.decode(0x50000000L | 34565);
        assertEquals(3456.5f, fp.toFloat(), 0f);
        fp.decode(0x40000000L | 105);
        assertEquals(1.05f, fp.toFloat(), 0f);
        fp.decode(0x40000000L | 0x08000000L | 1250);
        assertEquals(-12.5f, fp.toFloat(), 0f);
        fp.decode(0x70000000L | 123);
        assertEquals(1230L, fp.getMantissa());
    }

    @Test
    public void encodedPricesDecodeToTheSameValue() {
        FixedFloat fp = new FixedFloat();
        float[] prices = {3456.5f, 0.25f, -12.25f, 98765f};
        for (float price : prices) {
            fp.decode(FixedFloat.encode(price));
            assertEquals(price, fp.toFloat(), 0f);
        }
    }
}
