package com.dradenor.yike.mvp.plugin.own

/**
 * The own camera area of an AI lesson: while its permission request (opened by a tap) is on
 * screen, the main video is not resumed behind it. No such request is opened, so it answers false.
 */
object AiMyViewUtil {
    fun checkInPeoplePermissionClick(): Boolean = false
}
