package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

/** Whether the student's microphone may be used now. */
fun interface DhPermissionChecker {
    fun isMicPermissionGranted(): Boolean
}
