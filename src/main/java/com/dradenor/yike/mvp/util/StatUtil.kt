package com.dradenor.yike.mvp.util

/**
 * Values that the room's statistics share.
 */
object StatUtil {
    /** whether_playback: 1 for playback, 2 for a mix room, 0 for a live lesson. */
    fun getWhetherPlayBackValue(isPlayBack: Boolean, isMixRoom: Boolean): Int = when {
        isPlayBack -> 1
        isMixRoom -> 2
        else -> 0
    }
}
