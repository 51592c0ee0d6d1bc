/*
 * At launch, fetches a remote certificate from app config and installs it for the OAID provider
 * only if it parses as an X.509 certificate whose expiry is later than the approximate server
 * time. The device OAID is then requested either way. If the request fails or the certificate is
 * rejected, setMsaCert is not called and the local certificate stays in use. A non-blank OAID is
 * encrypted, handed to ApiCore and stored in preferences along with its raw form. Log lines are
 * written only in QA or debug builds.
 */
package app.oaid

import android.os.Build
import android.util.Base64
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.AppConfig
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.homework.launchmanager.task.LaunchTask
import com.dradenor.api.ApiCore
import com.dradenor.doraemon.utils.CommonUtils
import com.dradenor.oaid.OaidCallack
import com.dradenor.oaid.OaidHelper
import com.dradenor.oaid.OaidResult
import com.dradenor.oaid.impl.OaidProviderFactory
import app.config2.LiveCommonHelper
import logging.Logger2
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale

class OaidInitTask : LaunchTask(1000, "OaidTask") {

    private val logger = Logger2("OaidTask", true)

    override fun run() {
        requestCertificate()
    }

    private fun requestCertificate() {
        Net.post(
            LiveCommonHelper.getApplication(),
            AppConfig.Input.buildInput("OaidCert_lingsixing"),
            object : Net.SuccessListener<AppConfig?>() {
                override fun onResponse(response: AppConfig?) {
                    // A null or malformed Base64 value yields an empty array, which becomes a
                    // blank string that isCertificateValid rejects.
                    val data = try {
                        Base64.decode(response?.`val`, Base64.NO_WRAP)
                    } catch (e: Exception) {
                        ByteArray(0)
                    }
                    val certificate = String(data, Charsets.UTF_8)
                    if (isCertificateValid(certificate)) {
                        OaidProviderFactory.setMsaCert(certificate)
                        logOaidEvent("使用远端证书获取oaid")
                    } else {
                        logOaidEvent("使用本地证书获取oaid")
                    }
                    // The OAID is requested whether or not the remote certificate was accepted.
                    fetchOaidFromProvider()
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError) {
                    logOaidEvent("远端证书拉取失败 使用本地证书获取oaid")
                    fetchOaidFromProvider()
                }
            })
    }

    private fun fetchOaidFromProvider() {
        // 仅在 Android 7.0 及以上获取
        if (Build.VERSION.SDK_INT < 24) return
        OaidHelper.getOaidProvider().request(BaseApplication.getApplication(),
            object : OaidCallack {
                override fun onComplete(oaidResult: OaidResult) {
                    // Unsupported results are logged and dropped, and a blank OAID is dropped
                    // silently; in both cases the stored preference values are left untouched.
                    if (!oaidResult.isSupported()) {
                        logOaidEvent("获取失败 oaidResult.isSupported:${oaidResult.isSupported()}")
                        return
                    }
                    val oaid: String = oaidResult.getOAID()
                    if (oaid.isBlank()) {
                        return
                    }
                    logOaidEvent(oaid)
                    val encryptValue = CommonUtils.getEncryptValue(oaid)
                    ApiCore.getInstance().setCksg2(encryptValue)
                    LivePreferenceUtils.putString(LiveCommonPreference.KEY_MSA_OAID_ORIGIN_VALUE, oaid)
                    LivePreferenceUtils.putString(LiveCommonPreference.KEY_MSA_OAID_VALUE, encryptValue)
                }

            })
    }


    //判断证书是否有效
    private fun isCertificateValid(certificate: String): Boolean {
        if (certificate.isBlank()) {
            logOaidEvent("远端证书无效 isBlank")
            return false
        }
        // A parse failure gives an expiry of 0, which is never later than the server time, so
        // unparsable text counts as expired; for example, a notAfter one day ahead passes.
        return (parseCertExpiry(certificate) > DateUtils.getApproximateServerTimeMillis()).also {
            logOaidEvent(if (it) "远端证书有效" else "远端证书过期")
        }
    }

    //获取证书的有效期
    private fun parseCertExpiry(certStr: String): Long {
        return try {
            val byteArrayInputStream =
                ByteArrayInputStream(certStr.toByteArray(charset("utf-8")))
            val x509Certificate =
                CertificateFactory.getInstance("X.509")
                    .generateCertificate(byteArrayInputStream) as X509Certificate
            val timeMillis: Long = x509Certificate.notAfter.time
            logOaidEvent("远端证书有效期:${formatCertTime(timeMillis)}")
            timeMillis
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    private fun formatCertTime(time: Long): String {
        // Formats epoch milliseconds in the default time zone for the expiry log line.
        return java.text.SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.CHINA
        ).format(time)
    }

    private fun logOaidEvent(str: String) {
        if (LiveCommonHelper.isQaOrDebug2()) {
            logger.d("oaid", str)
        }
    }


}
