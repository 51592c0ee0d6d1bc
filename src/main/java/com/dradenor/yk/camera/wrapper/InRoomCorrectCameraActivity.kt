package com.dradenor.yk.camera.wrapper

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.dradenor.yk.camera.wrapper.inroom.HomeKeyBroadcastReceiver

/**
 * 教室里的讲义批改拍照：按 Home 键（短按或长按）离开时关闭本页，回到教室。
 */
class InRoomCorrectCameraActivity : CorrectCameraActivity() {
    private var homeKeyReceiver: HomeKeyBroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeKeyReceiver = HomeKeyBroadcastReceiver(this).also {
            @Suppress("DEPRECATION")
            registerReceiver(it, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }

    fun onHomeKeyEvent() {
        finish()
    }

    fun onLongHomeKeyEvent() {
        finish()
    }

    override fun onDestroy() {
        homeKeyReceiver?.let { unregisterReceiver(it) }
        homeKeyReceiver = null
        super.onDestroy()
    }
}
