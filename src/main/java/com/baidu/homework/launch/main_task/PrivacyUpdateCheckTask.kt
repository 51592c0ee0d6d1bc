/*
 * Launch task that sends the stored privacy version to the server and lets
 * PrivacyNoticeSuccessListener save the reply. It then hooks app foreground events to repeat that
 * request. run() does the first check before it registers the listener, so the initial request
 * never depends on a foreground event. The task's logger is created lazily through
 * PrivacyLoggerFactory and is used only when the app returns to the foreground.
 */
package com.baidu.homework.launch.main_task

import com.baidu.homework.common.CommonPreference
import com.baidu.homework.common.net.model.v1.PrivacyNotice
import com.homework.launchmanager.task.LaunchTask
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.infra.commoncore.InitApplication
import com.baidu.homework.livecommon.lifecycle.ForegroundUtil
import com.baidu.homework.livecommon.lifecycle.LifecycleListener
import logging.Logger2
import live.netrequest.NetRequests
import app.prefs3.PrefsFacade

/**
 * Checks the privacy notice once at launch, then again each time the app comes back to the
 * foreground.
 */
class PrivacyUpdateCheckTask : LaunchTask("PrivacyUpdateCheckTask") {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * lazy() in its default mode runs PrivacyLoggerFactory once per task instance and caches that
     * Logger2.
     */
    private val loggerLazy: Lazy<Logger2> = lazy(PrivacyLoggerFactory)

    private val logger: Logger2
        get() {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11854, arrayOf()
                , Logger2::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as Logger2
        }
        return loggerLazy.value

    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11855, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        checkPrivacyUpdate()
        registerForegroundListener()
    }

    private fun checkPrivacyUpdate() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11856, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        // The version is read on every call, so a value written elsewhere between checks is sent
        // with the next foreground check.
        val currentVersion = PrefsFacade.getLong(CommonPreference.KEY_CURRENT_PRIVACY_VERSION.name)
        val input = PrivacyNotice.Input.buildInput(currentVersion)
        // The reply goes to PrivacyNoticeSuccessListener, which saves it; failures go to
        // PrivacyNoticeErrorListener, which ignores them.
        NetRequests.post(
            InitApplication.getApplication(),
            input,
            PrivacyNoticeSuccessListener(),
            PrivacyNoticeErrorListener()
        )
    }

    private fun registerForegroundListener() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11857, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        // 每次回到前台时重新检查隐私协议更新
        ForegroundUtil.registerAppForegroundListener(object : LifecycleListener {
            override fun onHidden() {
            }

            // The recheck is tied to this callback, while onHidden does nothing.
            override fun onShown() {
                // Inside this anonymous listener, this is the listener object, while
                // changeQuickRedirect resolves to the task's companion field.
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11864, arrayOf(), Void.TYPE).isSupported) {
                    return
                }
                // The first use of logger here triggers its lazy creation.
                logger.i("PrivacyUpdateCheckTask", "onAppForeground")
                checkPrivacyUpdate()
            }


        })
    }
}
