/*
 * Checks whether the app holds the RECORD_AUDIO permission, as one step built on AbsHandle, which
 * receives the optional next step. process() asks isAudioPermissionGranted(), calls onDeny() when
 * the answer is no, and returns that answer; onDeny() does nothing here. Each method first hands
 * the call to PatchProxy with its own number, and when that result is supported it is returned
 * instead of the body.
 */
package com.baidu.homework.activity.web.actions.audio2.step

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED

import androidx.core.content.ContextCompat

import com.baidu.homework.base.AppInitializer
import com.baidu.homework.common.ui.widget.HybridWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PermissionImpl constructor(
    val returnCallback: HybridWebView.ReturnCallback?,
    val context: Context = AppInitializer.getApplication(),
    var next: AbsHandle? = null) :
    AbsHandle(next) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private fun isAudioPermissionGranted(): Boolean {
        val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                4906,
                arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType
            )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED
    }

    override fun process(): Boolean {
        val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                4905,
                arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType
            )
        if (result.isSupported) {
            return result.result as Boolean
        }
        val isGrant = isAudioPermissionGranted()
        if (!isGrant) {

            onDeny()
        }
        return isGrant
    }

    override fun onDeny() {
    }

}
