/*
 * Holds one session's settings: a required app key, source and user id, plus protocol, driver,
 * display and auth choices with defaults, and nested compatibility options.
 */
package com.dalvenor.vh.android

data class PriteRiaConfig(
    val appKey: String,
    val source: PriteRiaSource,
    val protocol: PriteRiaProtocol = PriteRiaProtocol.WEBRTC,
    val driverType: PriteRiaDriverType = PriteRiaDriverType.TEXT,
    val userId: String,
    val alphaChannelEnable: Boolean = false,
    val scaleMode: PriteRiaScaleMode = PriteRiaScaleMode.ASPECT_FIT,
    val accessToken: String? = null,
    val tokenExpiresAtUnix: Long = 0L,
    val compatibility: PriteRiaCompatibilityOptions = PriteRiaCompatibilityOptions()
) {
    /**
     * These properties read compatibility on every access, so config.heartbeatSecs equals
     * config.compatibility.heartbeatSecs (60 by default), and copy(compatibility = ...) changes
     * them too.
     */
    val enablePerformanceCollection: Boolean get() = compatibility.enablePerformanceCollection
    val enablePerformanceReport: Boolean get() = compatibility.enablePerformanceReport
    val playbackDrainTimeoutMs: Long get() = compatibility.playbackDrainTimeoutMs
    val heartbeatSecs: Int get() = compatibility.heartbeatSecs
    val streamMaxIntervalMs: Int get() = compatibility.streamMaxIntervalMs
    val backgroundReleaseThresholdSec: Int get() = compatibility.backgroundReleaseThresholdSec
    val eventPollIntervalMs: Long get() = compatibility.eventPollIntervalMs
}
