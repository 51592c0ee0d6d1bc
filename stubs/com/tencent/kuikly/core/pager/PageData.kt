// Stand-in for Kuikly's com.tencent.kuikly.core.pager.PageData (Kuikly UI host): what the host
// tells a page, its params and the device it shows on (sizes in dp).
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class PageData(
    val params: JSONObject,
    val platform: String,
    val statusBarHeight: Float,
    val pageViewWidth: Float
) {
    val isAndroid: Boolean
        get() = platform == "android"

    val isIOS: Boolean
        get() = platform == "iOS"

    val isOhOs: Boolean
        get() = platform == "ohos"
}
