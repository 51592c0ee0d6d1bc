/*
 * Groups tuning values with defaults, which PriteRiaConfig reads through its forwarding
 * properties; each timing field names its unit.
 */
package com.dalvenor.vh.android

data class PriteRiaCompatibilityOptions(
    val enablePerformanceCollection: Boolean = false,
    val enablePerformanceReport: Boolean = false,
    val playbackDrainTimeoutMs: Long = 3000L,
    val heartbeatSecs: Int = 60,
    val streamMaxIntervalMs: Int = 5000,
    val backgroundReleaseThresholdSec: Int = 60,
    val eventPollIntervalMs: Long = 100L
)
