/*
 * Handles the page's QRCodeScan request. If camera permission is already held, it opens the
 * scanner activity for a result. Otherwise it shows a prompt whose accept button requests the
 * permission, and if that is refused, a second dialog offers the system settings. The
 * ReturnCallback passed to onAction is kept in a field and is answered later, in onActivityResult,
 * with the scan content or -999, or earlier with 403 if the user declines. Replies are shaped by
 * feCallback as {code, data:{...}}.
 */
package com.baidu.homework.action

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.permission.api.IPermissionApplyService
import com.baidu.homework.permission.api.IPermissionCheckService
import com.syronix.airclass.services.`in`.IQrCodeService
import com.dradenor.annotation.FeAction
import com.dradenor.router.ServiceFactory
import locator.ServiceLocator
import callback.ActionCallback
import app.context2.ActivityUtils
import org.json.JSONObject
import com.baidu.homework.R

@FeAction(name = "QRCodeScan")
class QRCodeScanAction : WebAction() {
    /**
     * Set when the first successful scan is delivered and never cleared, so later successful
     * results on this instance are not reported.
     */
    private var hasCallBack = false
    var returnCallback: HybridWebView.ReturnCallback? = null
    /**
     * Used both to start the scanner and to match its result in onActivityResult.
     */
    val requestCode = 10199

    private fun feCallback(code: Int, vararg data: Pair<String, *>): JSONObject {
        val json = JSONObject()
        json.put("code", code)
        val body = JSONObject()
        data.forEach {
            body.put(it.first, it.second)
        }
        json.put("data", body)
        return json
    }

    private fun jump2CameraActivity(activity: Activity?, sampleType: String) {
        // The page's sampleType is passed under the extra key simpleType. With a null activity the
        // safe call skips starting the scanner.
        val scanIntent = ServiceLocator.get().getService(IQrCodeService::class.java).getScanIntent(activity);
        scanIntent.putExtra("simpleType", sampleType)
        activity?.startActivityForResult(scanIntent, requestCode)
    }

    override fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.ReturnCallback?) {
        // Returns without any reply to the page when the activity is unusable.
        if (ActivityUtils.isActivityInvalid(activity)) return

        val sampleType = params.optString("sampleType")
        // Stored before branching so that onActivityResult can answer the same page later.
        this.returnCallback = returnCallback
        //先检查是否有权限
        val checkService: IPermissionCheckService? = ServiceFactory.getService(IPermissionCheckService::class.java)
        // A missing check service falls through to the dialog, as if the permission were absent.
        if (checkService != null && checkService.hasPermissions(android.Manifest.permission.CAMERA)) {//有权限直接拉起扫描
            jump2CameraActivity(activity, sampleType)
            return
        }
        //没有权限弹出dialog
        val title = "提示"
        val leftButton = "取消"
        val rightButton = "允许"

        var dialog = DialogUtil().messageDialog(activity)
                .title(title)
                .message(activity.getString(R.string.camera_permission_tip))
                .leftButton(leftButton)
                .rightButton(rightButton)
                .clickListener(object : DialogUtil.ButtonClickListener {
                    override fun OnLeftButtonClick() {
                        returnCallback?.call(feCallback(403, "msg" to "授权提示弹窗用户取消授权"))
                    }

                    override fun OnRightButtonClick() {
                        // The first callback runs on grant and opens the scanner. The second runs
                        // on refusal and shows the settings dialog. If the apply service is
                        // missing, nothing happens and no reply is sent.
                        ServiceFactory.getService(IPermissionApplyService::class.java)?.checkPermission(ActionCallback {
                            jump2CameraActivity(activity, sampleType)
                        }, ActionCallback {
                            DialogUtil().showOrientDialog(activity, "温馨提示", "取消", "去设置",
                                    object : DialogUtil.ButtonClickListener {
                                        override fun OnLeftButtonClick() {
                                            returnCallback?.call(feCallback(403, "msg" to "授权提示弹窗用户取消去设置授权"))
                                        }

                                        override fun OnRightButtonClick() {
                                            // The settings-page callback is empty, so coming back
                                            // from settings sends no reply to the page.
                                            ServiceFactory.getService(IPermissionApplyService::class.java)?.startSystemSettingPageForResult { }
                                        }
                                    }, activity.getString(R.string.camera_not_authoritied), false, false, null)
                        }, android.Manifest.permission.CAMERA)
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onActivityResult(webActivity: Activity?, webView: HybridWebView?, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(webActivity, webView, requestCode, resultCode, data)
        // Any non-OK result sends -999, whatever its request code. An OK result with a different
        // request code sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                this.requestCode -> {
                    val resultUrl = data?.getStringExtra("res")

                    if (!hasCallBack) {
                        Log.i("QRCodeScanAction", "resultUrl = $resultUrl")
                        hasCallBack = true
                        returnCallback?.call(feCallback(0, "content" to resultUrl, "msg" to "success"))
                    }
                }
            }
        } else {
            returnCallback?.call(feCallback(-999, "msg" to "取消扫码，返回了"))
        }
    }
}
