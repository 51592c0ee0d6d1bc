package app.neterror

import android.content.Context
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.data.error.ErrorHintDialog
import com.baidu.homework.livecommon.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reports net errors as toasts; the third error within a 60s window shows an
 * error hint dialog instead. Two independently counted windows are kept.
 */
object NetErrorNotifier {

    /**
     * Zero start time makes the first call always open a new window, because the elapsed time
     * exceeds 60s.
     */
    private var windowStartMillis = 0L
    private var errorCount = 0

    private var altWindowStartMillis = 0L
    private var altErrorCount = 0

    /** Human-readable error content for a NetError. */
    private fun describeNetError(netError: NetError?): String? {
        // A Volley JSON parse failure is matched on the message text and checked before errorInfo.
        // A null netError or blank errorInfo falls through to "request error".
        return if (netError?.message?.contains("com.android.volley.ParseError: org.json.JSONException") == true) {
            "解析异常"
        } else if (!netError?.errorCode?.errorInfo.isNullOrBlank()) {
            netError?.errorCode?.errorInfo
        } else {
            "request error"
        }
    }

    private fun currentTimestamp(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    /** Shows an ErrorHintDialog with the "[timestamp]content" content info. */
    private fun showErrorHint(context: Context, errorContent: String?) {
        ErrorHintDialog(context).setContent("[" + currentTimestamp() + "]" + errorContent).show()
    }

    /**
     * Shared net error handler for request callbacks (window A).
     * Shows a toast with the net error info, or an error hint dialog
     * on the third error within a 60s window.
     */
    @JvmStatic
    fun showNetError(context: Context, netError: NetError?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - windowStartMillis > 60 * 1000L) {
            errorCount = 0
        }
        errorCount++
        if (errorCount == 1) {
            // The window is stamped only on the first hit of a count, so hits at 0s, 30s and 59s
            // show the dialog, while hits at 0s, 30s and 61s restart the count at the third hit.
            windowStartMillis = System.currentTimeMillis()
        }
        if (errorCount >= 3) {
            showErrorHint(context, describeNetError(netError))
            // After the dialog the count restarts, so the next hit opens a fresh window and toasts
            // again.
            errorCount = 0
        } else {
            ToastUtil.showToastText(describeNetError(netError))
        }
    }

    /** Window B net error handler, counted separately from window A; triggers at count >= 3. */
    @JvmStatic
    fun showNetErrorAlt(context: Context, netError: NetError?) {
        // Same rules as showNetError, but with its own fields, so calls here never move window A's
        // count.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - altWindowStartMillis > 60 * 1000L) {
            altErrorCount = 0
        }
        altErrorCount++
        if (altErrorCount == 1) {
            altWindowStartMillis = System.currentTimeMillis()
        }
        if (altErrorCount >= 3) {
            showErrorHint(context, describeNetError(netError))
            altErrorCount = 0
        } else {
            ToastUtil.showToastText(describeNetError(netError))
        }
    }
}
