/*
 * Answers getBrightness with the system screen-brightness setting scaled to the range 0 to 1 by
 * dividing by 255. For example, a setting of 128 returns about 0.502. The value is read from
 * Settings.System, not from any override on the activity's window.
 */
package com.baidu.homework.action

import android.app.Activity
import android.provider.Settings
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.utils.ArcLogger
import com.dradenor.annotation.FeAction
import org.json.JSONObject

@FeAction(name = "getBrightness")
class ScreenBrightnessCurrentAction : WebAction() {
    override fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        val currentBrightness: Int = Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        ArcLogger.helper.info("ScreenBrightnessCurrentAction", "current brightness = $currentBrightness")
        returnCallback.call(buildResponse(0, "brightness" to currentBrightness * 1.0 / 255))
    }
}
