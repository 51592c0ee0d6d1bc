/*
 * Sends a PDF to one of four outlets: an email web page opened through an intent, the system print
 * service, and file shares to WeChat and QQ through a lazily looked-up ShareUtils. Each entry
 * point first reports its click event to analytics and then hands off. Share results come back
 * through one of two private callbacks, and both show a toast only for a non-empty error message.
 */
package com.syronix.airclass.gsxz.pdf.share

import app.analytics.events.AnalyticsEvents
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.print.PrintManager
import android.text.TextUtils
import com.baidu.homework.common.module.ApiFinder
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.share.ShareUtils
import com.syronix.airclass.gsxz.pdf.model.PDFPreviewInfo
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.intent.IntentEnum
import com.syronix.spi.service.intent.IntentService
import printing.PdfPrintAdapter
import java.io.File

/**
 * PDF分享管理管
 */
class PdfShareManager {

    /**
     * The ApiFinder lookup runs on the first share call, so the email and print paths never
     * trigger it; Kotlin's default lazy mode synchronizes that first access.
     */
    private val shareUtilsLazy: Lazy<ShareUtils> = lazy {
        ApiFinder.findApi(ShareUtils::class.java)
    }

    private val shareUtils: ShareUtils
        get() {
            return shareUtilsLazy.value
        }

    private val tag = "ShareManager"

    /**
     * 使用邮件发送
     */
    fun sendEmail(activity: Activity, pdfPreviewInfo: PDFPreviewInfo?) {
        AnalyticsEvents.report(AnalyticsEvents.mailClick)

        // A null preview info skips navigation, but the email click has already been reported
        // above.
        pdfPreviewInfo?.run {
            val bundle = Bundle()
            val stringBuffer = StringBuffer()
            // For nodeId 7 and fileId 9 this gives "&nodeId=7&fileId=9", which is appended to the
            // send-email route stored under the gotourl key.
            val params = "&nodeId=$nodeId&fileId=$fileId"
            bundle.putString("gotourl", stringBuffer.append("zyb://fe-intelligent-book/page/send-email?hideNav=1" + params).toString())
            val baseIntent = ServiceProvider.get(IntentService::class.java).createIntent(IntentEnum.WEBURL, bundle)

            activity.startActivity(baseIntent)
        }
    }

    /**
     * 用打印机打印
     */
    fun printPdf(activity: Activity, pdfFile: File) {
        // Any throwable from reporting, service lookup or print is printed and swallowed, so the
        // user sees nothing if printing cannot start.
        try {
            AnalyticsEvents.report(AnalyticsEvents.printClick)

            val printManager = activity.getSystemService(Context.PRINT_SERVICE)
            // The type check also skips printing when the service lookup returns null.
            if (printManager is PrintManager) {
                val printAdapter = PdfPrintAdapter(pdfFile.absolutePath)
                // Null attributes leave the print settings to the system; the adapter is given the
                // PDF's absolute path.
                printManager.print("jobName", printAdapter, null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 打开微信
     */
    fun shareToWeChat(activity: Activity, file: File) {
        AnalyticsEvents.report(AnalyticsEvents.wechatClick)

        // An empty string is passed as the third argument; only share errors with a message reach
        // the user, as a toast.
        shareUtils.shareFileToWx(activity, file, "", ShareQuietCallback())
    }

    /**
     * 打开QQ
     */
    fun shareToQQ(activity: Activity, pdfFile: File) {
        AnalyticsEvents.report(AnalyticsEvents.wechatAltClick)

        // Same flow as the WeChat share, but with ShareToastCallback, which behaves identically.
        shareUtils.shareFileToQQ(activity, pdfFile, "", ShareToastCallback())
    }

    /**
     * 展示提示Toast的分享回调(回调静默)
     */
    private class ShareToastCallback : ShareUtils.ShareCallback {
        override fun onCancel(channel: ShareUtils.ShareChannel) {
        }

        override fun onDismiss() {
        }

        override fun onError(channel: ShareUtils.ShareChannel,
                             errorCode: Int,
                             extraMsg: String) {
            // errorCode is ignored, and an empty message produces no toast.
            if (!TextUtils.isEmpty(extraMsg)) {
                DialogUtil.showToast(extraMsg)
            }
        }

        override fun onSuccess(channel: ShareUtils.ShareChannel) {
        }

        override fun onStart(channel: ShareUtils.ShareChannel) {
        }

    }

    /**
     * 分享回调，仅在出错时展示提示
     */
    private class ShareQuietCallback : ShareUtils.ShareCallback {
        override fun onCancel(channel: ShareUtils.ShareChannel) {
        }

        override fun onDismiss() {
        }

        override fun onError(channel: ShareUtils.ShareChannel,
                             errorCode: Int,
                             extraMsg: String) {
            // Same rule as ShareToastCallback: toast only when extraMsg has text.
            if (!TextUtils.isEmpty(extraMsg)) {
                DialogUtil.showToast(extraMsg)
            }
        }

        override fun onSuccess(channel: ShareUtils.ShareChannel) {
        }

        override fun onStart(channel: ShareUtils.ShareChannel) {
        }

    }
}
