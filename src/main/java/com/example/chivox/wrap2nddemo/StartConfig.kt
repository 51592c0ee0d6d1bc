/*
 * Serializable start settings whose defaults match the fallbacks used by
 * ChivoxUtil.parseStartConfig.
 */
package com.example.chivox.wrap2nddemo

import java.io.Serializable

data class StartConfig(
    val lowSeek: Int = ChivoxUtil.defaultLowSeek,
    val callbackType: Int = 0,
    val uploadType: Int = 0,
    val unit: String = "") : Serializable
