/*
 * Puts a bottom-sheet confirmation dialog in front of a jump to an external app URL. The
 * companion's openWithFlowPond creates a jumper. Its handleUrl stores the URL, flow tag and result
 * callback, then decides from the JumpPopup A/B value and a persisted map of confirmed schemes
 * whether to show the dialog. When no dialog is shown, the caller's follow-up runs at once. When
 * one is shown, the follow-up runs only after the confirm button reports true. Showing and
 * cancelling the dialog each log a statistics event carrying the flow tag.
 */
package app.jump

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dialog.BottomDialogFactory
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.homework.abtest.AbTestManager
import com.dradenor.base.Callback
import com.baidu.homework.R

class ThirdPartyJumper(private val context: Context) : View.OnClickListener {
    companion object JumpLauncher {
        @JvmField
        val wxMiniScheme = "wxmini://"
        @JvmField
        val otherScheme = "other://"
        @JvmField
        val handleSchemeKey = "handlesURLScheme"
        @JvmField
        val handleSchemeAlt = "handlescheme"
        @JvmField
        val flowPondKey = "flowPond" // 统计链路

        /**
         * 打开本地应用，唤起二次确认弹窗
         *
         * @param url 应用scheme
         */
        fun open(context: Context?, url: String?, r: Runnable?) {
            // Passes an empty flow tag, so events logged for this jump carry an empty flowPond
            // value.
            openWithFlowPond(context, url, "", r)
        }

        /**
         * Adapts the dialog's Boolean result: the follow-up runs only on true, so a cancel drops
         * it.
         */
        private fun runIfSuccess(runnable: Runnable?, result: Boolean) {
            if (result && runnable != null) {
                runnable.run()
            }
        }

        /**
         * 打开本地应用，唤起二次确认弹窗
         *
         * @param context 当前的上下文对象
         * @param url 外部跳转链接
         * @param flowPond 统计链路
         * @param r 无需弹窗或用户确认后执行的后续操作逻辑
         */
        fun openWithFlowPond(context: Context?, url: String?, flowPond: String?, r: Runnable?) {
            try {
                // With no context or URL there is nothing to confirm, so the follow-up runs
                // immediately.
                if (context == null || url.isNullOrEmpty()) {
                    r?.run()
                    return
                }
                val thirdPartyJumper = ThirdPartyJumper(context)
                val callback = Callback<Boolean> { result -> runIfSuccess(r, result) }
                // False means no dialog was shown (not required, no live activity, or an error),
                // so the follow-up runs here. True leaves it to the callback.
                val isSuccess = thirdPartyJumper.handleUrl(url, flowPond, callback)
                if (!isSuccess && r != null) {
                    r.run()
                }
            } catch (e: Exception) {
                // Exceptions are only printed, so the follow-up may never run on this path.
                e.printStackTrace()
            }
        }

    }

    /**
     * Only these schemes have a confirmation remembered in variant 1, so confirming any other
     * scheme still shows the dialog next time.
     */
    private val allowedApps = arrayListOf(
        "wxmini",
        "dxst",
        "kwzy",
        "airclass",
        "knowledge",
        "parent",
        "haozaixian",
        "bfsports"
    );
    private val dialogManager = BottomDialogFactory()

    /**
     * Set by shouldShowPopup in variant 1 and read back by onConfirm to record the confirmed
     * scheme.
     */
    private var scheme: String? = ""
    private var url: String = ""
    private var flowPond: String? = ""
    private var resultCallback: Callback<Boolean>? = null
    /**
     * Persisted set of confirmed schemes, stored as scheme-to-same-scheme entries so only the keys
     * matter.
     */
    private var popupShownMap: MutableMap<String, String>? = null // 展示过的弹窗
    fun getAppName(url: String?): String {
        return if (url == null || url.isEmpty()
            || url.startsWith("tel:")
            || url.startsWith("sms:")
            || url.startsWith("mailto:")
            || url.startsWith("smsto:")
            || url.startsWith("mms:")
            || url.startsWith("mmsto:")
        ) {
            "其他应用"
        } else if (url.startsWith("mimarket://details")
            || url.startsWith("appmarket://details")
            || url.startsWith("oppomarket://details")
            || url.startsWith("vivomarket://details")
        ) {
            "应用市场"
        } else if (url.startsWith("dxst://")) {
            "星河书院"
        } else if (url.startsWith("kwzy://")) {
            "云朵练习"
        } else if (url.startsWith("airclass://")) {
            "青苗课堂"
        } else if (url.startsWith("knowledge://")) {
            "晨光亲子"
        } else if (url.startsWith("parent://")) {
            "橙子数学"
        } else if (url.startsWith("bfsports://")) {
            "飞跃健身"
        } else if (url.startsWith(wxMiniScheme)) {
            "微信"
        } else if (url.startsWith(otherScheme)) {
            "其他应用"
        } else {
            "其他应用"
        }
    }

    fun handleUrl(url: String, flowPond: String?, callback: Callback<Boolean>?): Boolean {
        this.resultCallback = callback
        this.url = url
        // A null flow tag becomes empty, so logEvent never sends null for it.
        this.flowPond = flowPond ?: ""
        // The fields are stored before this check so that onConfirm, onCancel and logEvent see the
        // current URL and callback.
        if (!shouldShowPopup(url)) {
            return false
        }

        val name = getAppName(url)

        return showThirdPartyDialog(name)
    }

    fun shouldShowPopup(url: String): Boolean {
        return try {
            when {
                getAbTestValue() == "1" -> {
                    popupShownMap = PreferenceUtils.getObject(
                        LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW,
                        MutableMap::class.java
                    ) as MutableMap<String, String>?
                    scheme = Uri.parse(url)?.scheme

                    return popupShownMap?.containsKey(scheme)?.not() ?: true
                }

                getAbTestValue() == "2" -> true
                else -> false
            }
        } catch (e: Exception) {
            e.printStackTrace()

            false
        }
    }

    private fun onSheetCancel(jumper: ThirdPartyJumper) {
        jumper.onCancel()
    }

    /**
     * Both buttons route to this object's onClick, which tells cancel from confirm by view id.
     */
    fun showThirdPartyDialog(appName: String?): Boolean {
        try {
            val content =
                LayoutInflater.from(context).inflate(R.layout.monsoon_layout_third_party_app_dialog, null)
            val btnCancel = content.findViewById<Button>(R.id.btn_cancel)
            val btnConfirm = content.findViewById<Button>(R.id.btn_ok)
            val tv = content.findViewById<TextView>(R.id.tv_content)
            tv.text = "您即将打开${appName}，是否允许？"
            btnCancel.setOnClickListener(this)
            btnConfirm.setOnClickListener(this)

            // A non-activity context falls back to the app's top activity. With none, or a
            // finishing one, no dialog appears and false makes the caller run the follow-up
            // itself.
            var topActivity: Activity? = null
            if (context is Activity) {
                topActivity = context as Activity
            } else {
                topActivity = BaseApplication.getTopActivity()
            }
            val builder = dialogManager.createDefaultBuilder(topActivity)
            if (topActivity == null || topActivity.isFinishing) {
                return false;
            }

            builder.setContentMargins(0, 0, 0, 0)
                .setSheetPadding(0, 0, 0, 0)
                .setContentView(content)
                .setShowCloseButton(false)
                .setCallback {
                    onSheetCancel(this)
                }
                .show().setOnDismissListener { di ->
                    onSheetDismiss(di)
                }
            // The show event is logged only once the sheet has been shown.
            logEvent("FMJ_001")
            return true
        } catch (e: Exception) {
            e.printStackTrace()

            return false
        }
    }

    private fun onSheetDismiss(di: DialogInterface) {

    }

    /**
     * Reports false, so the follow-up wrapped by runIfSuccess is dropped.
     */
    fun onCancel() {
        try {
            dialogManager.dismissViewDialog()
            resultCallback?.onResult(false)
            logEvent("FMJ_003")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> onCancel()
            R.id.btn_ok -> onConfirm()
        }
    }

    fun onConfirm() {
        try {
            dialogManager.dismissViewDialog()
            // Only variant 1 remembers confirmations. The map is written back even when the scheme
            // is not in allowedApps.
            if (getAbTestValue() == "1") {
                if (popupShownMap == null) {
                    popupShownMap = HashMap()
                }
                if (!scheme.isNullOrEmpty() && allowedApps.contains(scheme)) {
                    popupShownMap?.put(scheme!!, scheme!!)
                }
                PreferenceUtils.setObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, popupShownMap)
            }
            // Reporting true lets runIfSuccess run the caller's follow-up.
            resultCallback?.onResult(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An absent or empty JumpPopup value, or a failure reading it, yields 2, the always-show
     * variant.
     */
    fun getAbTestValue(): String? {
        return try {
            val abTestExperiment = AbTestManager.getItem("JumpPopup")
            if (abTestExperiment?.value.isNullOrEmpty()) {
                "2"
            } else {
                abTestExperiment?.value
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "2"
        }
    }

    fun logEvent(event: String) {
        // The popupfrom value is 3 for wxmini URLs and empty otherwise. url stays empty until
        // handleUrl has run.
        StatisticsBase.onNlogStatEvent(
            event,
            100,
            "popupfrom",
            when {
                url.startsWith(wxMiniScheme) -> "3"
                else -> ""
            },
            flowPondKey,
            flowPond
        )
    }

}
