package com.syronix.yike.book.webfloat

import appbase.AppContext
import permission.OverlayPermissionUtil

/** Whether the app may draw its float windows over other apps. */
object AssetPathResolver {
    fun hasFloatPermission(): Boolean {
        val context = AppContext.getApplication() ?: return false
        return OverlayPermissionUtil.canDrawOverlays(context)
    }
}
