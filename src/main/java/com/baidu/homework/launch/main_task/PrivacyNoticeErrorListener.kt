/*
 * Error callback for the privacy notice request; it ignores the failure, so the stored latest
 * response stays as it was.
 */
package com.baidu.homework.launch.main_task

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.meituan.robust.ChangeQuickRedirect

class PrivacyNoticeErrorListener : Net.ErrorListener() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onErrorResponse(e: NetError?) {
    }
}
