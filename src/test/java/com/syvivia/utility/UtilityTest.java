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
    public void maskedNumberFillsEveryDigitSlot() {
        assertEquals("(123) 456-7890", Utility.getMaskedNumber(MASK, "1234567890"));
    }

    @Test
    public void maskedNumberStopsAfterTheLastTypedDigit() {
        assertEquals("(123) 45", Utility.getMaskedNumber(MASK, "12345"));
    }

    @Test
    public void maskedNumberOfNoDigitsIsEmpty() {
        assertEquals("", Utility.getMaskedNumber(MASK, ""));
    }

    @Test
    public void maxAllowNumberCountsTheDigitSlots() {
        assertEquals(10, Utility.getMaxAllowNumber(MASK));
    }

    @Test
    public void shortColourIsExpanded() {
        assertEquals(Color.rgb(0xAA, 0xBB, 0xCC), Utility.parseColor("#ABC"));
    }

    @Test
    public void colourWithoutHashAndSpacesParses() {
        assertEquals(Color.rgb(0x3A, 0xA4, 0x00), Utility.parseColor(" 3AA400 "));
    }

    @Test
    public void unparseableColourIsTransparent() {
        assertEquals(Color.TRANSPARENT, Utility.parseColor("blueish"));
    }
}
