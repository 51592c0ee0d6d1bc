package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

/** Asks the student for the microphone; [callback] gets whether it was granted. */
fun interface DhPermissionRequester {
    fun requestMic(callback: (granted: Boolean) -> Unit)
}
