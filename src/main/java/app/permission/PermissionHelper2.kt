package app.permission

import android.Manifest
import android.app.Activity
import com.dradenor.permission.PermissionCheck

/** Asks for the storage permissions that downloads need, then tells the caller how it went. */
object PermissionHelper2 {
    @JvmField
    val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun requestPermission(activity: Activity, callback: PermissionCallback) {
        PermissionCheck.checkPermission(activity, { callback.onPermissionGranted() }, { callback.onPermissionDenied() }, STORAGE)
    }

    interface PermissionCallback {
        fun onPermissionGranted()

        /** Nothing happens on a denial unless overridden. */
        fun onPermissionDenied() {}
    }
}
