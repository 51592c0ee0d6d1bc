/*
 * Flutter fragment that the host activity builds with its page arguments; getUrlParams adds the
 * current login state to the parent's parameters, and the view asks for window insets once
 * created.
 */
package com.syronix.airclass.flutter.activity

import android.os.Bundle
import android.view.View
import com.welralix.falcon_prepare_module.FalconCydeNoFragment
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.user.UserService
import java.util.HashMap

/**
 * 透传当前加载Flutter页面的url，并统一传递登录信息。
 */
class YKFlutterBaseFragment : FalconCydeNoFragment() {

    /** 页面加载的原始url**/
    val initialUrl = ""

    override fun getUrl(): String {
        if (initialUrl != initialUrl) {
            return initialUrl
        }
        return super.getUrl()
    }

    override fun getUrlParams(): MutableMap<String, Any> {
        // If the user service lookup throws, the parent's parameters are returned without isLogin.
        val params = super.getUrlParams() ?: HashMap()
        try {
            params["isLogin"] = ServiceProvider.get(UserService::class.java).isLogin
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks for insets to be dispatched to the new view, which matters under the activity's
        // translucent status bar.
        view.requestApplyInsets()
    }

}
