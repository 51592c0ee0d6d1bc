/*
 * Answers webviewTopHeight with {"height": n}, where n is the status bar height from
 * StatusBarHelper. The object is sent bare, without the code/data wrapper that the other actions
 * use.
 */
package com.baidu.homework.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.StatusBarHelper
import com.dradenor.annotation.FeAction
import org.json.JSONObject

@FeAction(name = "webviewTopHeight")
class WebviewTopHeightAction : WebAction() {

    override fun onAction(activity: Activity?, jsonObject: JSONObject, returnCallback: HybridWebView.ReturnCallback?) {
        // With a null activity or callback, it returns without replying.
        if (activity == null || returnCallback == null)
            return
        val statusbar = StatusBarHelper.getStatusbarHeight(activity)
        val result = JSONObject("{\"height\":${statusbar}}")
        returnCallback.call(result)
    }
}
