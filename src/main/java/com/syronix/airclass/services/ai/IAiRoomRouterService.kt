package com.syronix.airclass.services.ai

import android.app.Activity
import android.net.Uri
import com.syronix.airclass.services.abs.AbsRouteServiceProvider

/** Opens an AI classroom from the route (uri) that a page or link gives. */
interface IAiRoomRouterService : AbsRouteServiceProvider {
    fun invokeService(activity: Activity, uri: Uri)
}
