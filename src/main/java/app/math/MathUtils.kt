package app.math

/**
 * 将 double 四舍五入为 int，超出 Int 范围时取 Int 的最大值或最小值，NaN 抛出异常
 */
fun roundDoubleToInt(value: Double): Int {
    if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return when {
        // Clamps before rounding: Math.round(Double) returns a Long, and toInt() would wrap 3e9 to
        // a negative number.
        value > Int.MAX_VALUE -> Int.MAX_VALUE
        value < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> {
            val roundValue = Math.round(value).toInt()
            roundValue
        }
    }
}

/**
 * 将 float 四舍五入为 int，NaN 抛出异常
 */
fun roundFloatToInt(value: Float): Int {
    if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Math.round(Float) already saturates to the Int range, so no clamp is needed.
    return Math.round(value)
}
