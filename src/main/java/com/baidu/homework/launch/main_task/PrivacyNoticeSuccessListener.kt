/*
 * Saves each non-null privacy notice response as JSON under KEY_LATEST_PRIVACY_RESPONSE;
 * onResponse casts the response and hands it to handleResponse.
 */
package com.baidu.homework.launch.main_task

import com.baidu.homework.common.CommonPreference
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.model.v1.PrivacyNotice
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.baidu.homework.livecommon.util.AppRuntime
import app.prefs3.PrefsFacade

class PrivacyNoticeSuccessListener : Net.SuccessListener<Any?>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onResponse(response: Any?) {
        if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 11861, arrayOf(Any::class.java), Void.TYPE).isSupported) {
            return
        }
        // A response that is not a PrivacyNotice throws ClassCastException here.
        handleResponse(response as PrivacyNotice?)
    }

    fun handleResponse(response: PrivacyNotice?) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 11860, arrayOf(PrivacyNotice::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null response returns without writing, keeping the previously saved JSON.
        response ?: return
        // The response is serialized with the shared Gson from AppRuntime and written through
        // putStringApply. Each new response replaces the previous string, and the current version
        // key is not written here.
        PrefsFacade.putStringApply(CommonPreference.KEY_LATEST_PRIVACY_RESPONSE.name, AppRuntime.getGson().toJson(response))
    }
}
