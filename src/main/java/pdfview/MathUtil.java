package pdfview;

public class MathUtil {
    // The offset keeps the int cast rounding the same way for negative values.
    public  static int ceilToInt(float x) {
        // ceilToInt(2.2f) gives 16387.2, then 3; ceilToInt(2.0f) stays just below 16387, so 2.
        return (int) (x + 16384.999999999996) - 16384;
    }

    /**
     * The offset makes the int cast truncate a positive value, giving floor: -1.5 becomes 16382.5,
     * then -2. Valid only above -16384.
     */
    public static int floorToInt(float x) {
        return (int) (x + 16384.0) - 16384;
    }

    public static float max(float v1, float v2) {
        return v1 < v2 ? v2 : v1;
    }

    public static float min(float v1, float v2) {
        return v1 > v2 ? v2 : v1;
    }

    /**
     * Both bounds are inclusive; a value equal to a bound returns that bound.
     */
    public static float clamp(float v, float min, float max) {
        if(v <= min) {
            return min;
        }
        if (v >= max) {
            return max;
        }
        return v;
    }
}
