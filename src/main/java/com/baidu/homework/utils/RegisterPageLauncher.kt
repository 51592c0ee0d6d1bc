/*
 * Opens the registration web page from an activity. The static openRegisterPage checks PatchProxy
 * with the outer redirect field. Launcher.openRegisterPage then checks again with its companion
 * field before launching.
 */
package com.baidu.homework.utils

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.common.PageJumpService

object RegisterPageLauncher {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmField
    val instance = Launcher()

    @JvmStatic
    fun openRegisterPage(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), null, changeQuickRedirect, true, 16420,
                arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported) {
            return
        }
        instance.openRegisterPage(activity)
    }

    class Launcher {
        fun openRegisterPage(activity: Activity?) {
            // The page starts only for a non-null activity that is neither finishing nor
            // destroyed; otherwise the call does nothing.
            if (!PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 16421,
                    arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported && activity != null
                    && !activity.isFinishing && !activity.isDestroyed) {
                // PageJumpService is looked up from ServiceProvider on every call and builds the
                // web intent for the fixed page address.
                val pageJumpService = ServiceProvider.get(PageJumpService::class.java)
                activity.startActivity(pageJumpService.createWebIntent(activity, "app://fe-intelligent-book.example/page/register?hideNav=1"))
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
