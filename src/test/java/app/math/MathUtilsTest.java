package app.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import app.math2.RangeMath;

/** Rounding to int and the last element of an int progression. */
public class MathUtilsTest {
    @Test
    public void doublesRoundHalfUpAndClampToTheIntRange() {
        assertEquals(3, MathUtilsKt.roundDoubleToInt(2.5));
        assertEquals(Integer.MAX_VALUE, MathUtilsKt.roundDoubleToInt(3e9));
        assertEquals(Integer.MIN_VALUE, MathUtilsKt.roundDoubleToInt(-3e9));
        assertEquals(-2, MathUtilsKt.roundFloatToInt(-2.4f));
    }

    @Test
    public void notANumberIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> MathUtilsKt.roundDoubleToInt(Double.NaN));
        assertThrows(IllegalArgumentException.class, () -> MathUtilsKt.roundFloatToInt(Float.NaN));
    }

    @Test
    public void lastProgressionElementStopsOnTheStepGridInEitherDirection() {
        assertEquals(7, RangeMath.INSTANCE.lastProgressionElement(1, 9, 3));
        assertEquals(-8, RangeMath.INSTANCE.lastProgressionElement(10, -9, -3));
        assertEquals(2, RangeMath.INSTANCE.lastProgressionElement(5, 2, 1));
        assertThrows(IllegalArgumentException.class, () -> RangeMath.INSTANCE.lastProgressionElement(1, 2, 0));
    }
}
