/*
 * Pins the money arithmetic: sums and products with no binary drift (0.1 + 0.2 gives exactly 0.3),
 * rounding half up to the given scale, null or empty amounts counted as zero, and money shown with
 * two decimal places. In the three-argument calls the last argument is the scale.
 */
package com.calverex.common.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The money arithmetic that the cart and settle screens rest on.
 */
public class ArithmeticUtilsTest {

    @Test
    public void decimalSumsHaveNoBinaryDrift() {
        assertEquals(0.3, ArithmeticUtils.add3(0.1, 0.2, 2), 0);
        assertEquals(0.3, ArithmeticUtils.add4("0.1", "0.2", 2), 0);
        assertEquals(0.7, ArithmeticUtils.subtract4("1.0", "0.3"), 0);
        // Compared with a tolerance as plain doubles; the next line demands exactly 59.7.
        assertEquals(3 * 19.9, ArithmeticUtils.multiply5("19.9", "3"), 1e-9);
        assertEquals(59.7, ArithmeticUtils.multiply5("19.9", "3"), 0);
    }

    @Test
    public void scaledResultsRoundHalfUp() {
        // 10.005 − 7.33 = 2.675, rounded half up to 2.68; below, 0.335 × 3 = 1.005 gives 1.01.
        assertEquals(2.68, ArithmeticUtils.subtract3("10.005", "7.33", 2), 0);
        assertEquals(1.01, ArithmeticUtils.multiply3("0.335", "3", 2), 0);
        assertEquals(12.35, ArithmeticUtils.roundTwo("12.345"), 0);
        assertEquals("12.35", ArithmeticUtils.roundTwo(12.345));
    }

    @Test
    public void missingAmountsCountAsZeroAndMoneyShowsTwoPlaces() {
        assertEquals(5.5, ArithmeticUtils.add4(null, "5.5", 2), 0);
        assertEquals(-5.5, ArithmeticUtils.subtract3("", "5.5", 2), 0);
        assertEquals("105.00", ArithmeticUtils.formatMoney(105));
        assertEquals("88.50", ArithmeticUtils.formatDecimal(88.5));
    }
}
