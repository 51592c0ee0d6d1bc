package com.dradenor.yike.mvp.plugin.aibanxue

import android.content.Context
import android.content.res.Configuration

/** Whether the device is a tablet: the AI companion's pages are laid out for 621 dp then, else 360 dp. */
object AiBxDeviceTypeUtil {
    fun isTabletDevice(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
