/*
 * Checks two Utility helpers. Phone masking fills each x of the mask with one digit and stops
 * after the last digit typed. Server colours parse with or without '#', in short form and with
 * surrounding spaces, and come out transparent when they can't be read.
 */
package com.syvivia.utility;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private static final String MASK = "(xxx) xxx-xxxx";

    @Test
    public void maskTakesOneDigitPerSlotAndStopsAfterTheLastTyped() {
        assertEquals("(123) 456-7890", Utility.getMaskedNumber(MASK, "1234567890"));
        // Five digits fill "(123) " and then "45", and nothing of the mask after the fifth slot is
        // kept.
        assertEquals("(123) 45", Utility.getMaskedNumber(MASK, "12345"));
        assertEquals("", Utility.getMaskedNumber(MASK, ""));
        // The mask has ten x slots, which is the number of digits allowed.
        assertEquals(10, Utility.getMaxAllowNumber(MASK));
    }

    @Test
    public void serverColoursParseAndAnUnreadableOneIsTransparent() {
        // In short form each hex digit is doubled, so "#ABC" becomes AA, BB, CC.
        assertEquals(Color.rgb(0xAA, 0xBB, 0xCC), Utility.parseColor("#ABC"));
        assertEquals(Color.rgb(0x3A, 0xA4, 0x00), Utility.parseColor(" 3AA400 "));
        assertEquals(Color.TRANSPARENT, Utility.parseColor("blueish"));
    }
}
