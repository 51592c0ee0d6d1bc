package com.dradenor.yike.mvp.plugin.digitalhuman.model

/**
 * The lesson's digital-human settings: the avatar platform's key and token (the token comes
 * encrypted with the key), which avatar to show (a platform project or an asset package), its
 * background picture, and the video shown until the avatar draws or instead of it.
 */
data class DigitalHumanConfig(
    val appKey: String? = null,
    val accessToken: String? = null,
    val projectId: String? = null,
    val assetKey: String? = null,
    val background: String? = null,
    val fallbackVideo: String? = null,
)
