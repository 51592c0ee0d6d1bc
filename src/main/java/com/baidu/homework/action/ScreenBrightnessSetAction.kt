/*
 * Answers setBrightness by setting the page's value as the brightness override of the current
 * activity window only, leaving the system setting untouched. It then replies with code 0 and
 * empty data.
 */
package com.baidu.homework.action

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.utils.ArcLogger
import com.dradenor.annotation.FeAction
import org.json.JSONObject

@FeAction(name = "setBrightness")
class ScreenBrightnessSetAction : WebAction() {
    override fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        // getDouble throws when brightness is absent or not numeric, so in that case no reply is
        // sent.
        val brightness = params.getDouble("brightness")
        ArcLogger.helper.info("ScreenBrightnessSetAction", "get brightness = $brightness")
        val window: Window = activity.window
        val lp: WindowManager.LayoutParams = window.attributes
        lp.screenBrightness = brightness.toFloat()
        // Assigning the attributes back to the window is what makes the change take effect.
        window.attributes = lp
        returnCallback.call(buildResponse(0))
    }
}
