package com.dradenor.nlog.utils

/**
 * Helpers for values that go into statistics.
 */
object StatisticsUtils {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /** True when the value is a mainland mobile phone number (11 digits starting with 13-19). */
    fun isMobile(value: String?): Boolean = value != null && MOBILE.matches(value.trim())
}
