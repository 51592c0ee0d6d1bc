/*
 * Exposes a permission check that, for a valid activity, reports success straight to the caller's
 * callback.
 */
package com.baidu.homework.utils

import android.app.Activity
import app.context2.ActivityUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PermissionUtils {
    private val emptyPermissions: Array<String> = emptyArray<String>()

    @JvmField
    val instance = PermissionHelper2()

    class PermissionHelper2 {
        // Runs hasPermissions only when PatchProxy declines the call,
        // ActivityUtils.isActivityInvalid is false for activity, and callback is non-null. The
        // permissions argument is passed only to PatchProxy, and nothing is reported otherwise.
        fun checkPermissions(activity: Activity?, permissions: Array<String>, callback: PermissionCallback?) {
            if (!PatchProxy.proxy(arrayOf<Any?>(activity, permissions, callback), this, changeQuickRedirect, false, 16423,
                    arrayOf<Class<*>>(Activity::class.java, Array<String>::class.java, PermissionCallback::class.java), Void.TYPE).isSupported && !ActivityUtils.isActivityInvalid(activity) && callback != null) {
                callback.hasPermissions()
            }
        }

        // Unless patched, returns the one shared empty array, so callers get zero entries.
        val permissions: Array<String>
            get() {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16422,
                        arrayOf<Class<*>>(), Array<String>::class.java)
                if (result.isSupported) {
                    return result.result as Array<String>
                }
                return emptyPermissions
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    interface PermissionCallback {
        fun hasPermissions()
    }
}
