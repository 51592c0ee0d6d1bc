package com.syronix.airclass.flutter.utils

import android.app.Activity
import cydeno.CydeNoInit
import java.lang.ref.WeakReference

/**
 * Keeps track of the activity that the shared Flutter engine is attached to, so that a Flutter
 * host coming back to the front takes the engine again once its previous host is gone.
 */
object FlutterEngineManager {
    private var host: WeakReference<Activity>? = null

    /** Whether the engine exists and no live activity holds it. */
    @JvmStatic
    fun needsAttach(): Boolean {
        if (CydeNoInit.getEngine() == null) {
            return false
        }
        val activity = host?.get()
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    @JvmStatic
    fun attachTo(activity: Activity) {
        host = WeakReference(activity)
        FlutterLogger.info("FlutterEngineManager", "engine attached to " + activity.javaClass.simpleName)
    }
}
