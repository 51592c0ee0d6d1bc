package app.neterror

import android.content.Context
import com.baidu.homework.common.net.ErrorCode
import com.baidu.homework.common.net.NetError

/** Builds user-facing messages for network errors. */
object NetErrorMessages {
    /**
     * Returns the message to show for [netError]. Errors other than network failures
     * also count toward the error hint dialog for [url].
     */
    @JvmStatic
    fun buildErrorMessage(context: Context, url: String, netError: NetError): String {
        val str: String
        val text = netError.errorCode.errorInfo

        // Network, no-network and OOM errors return before the hint counter, so only server-side
        // or parse errors count toward window B.
        if (netError.errorCode == ErrorCode.CLIENT_NO_NETWORK_EXCEPTION ||
            netError.errorCode == ErrorCode.CLIENT_NET_EXCEPTION ||
            netError.errorCode == ErrorCode.CLIENT_OOM_EXCEPTION
        ) {
            return "网络异常，请检查网络后重试"
        }
        ErrorHintThrottle.showHintWindowB(context, "$url \n${netError.errorCode}")
        if (netError.errorCode == ErrorCode.CLIENT_PARSE_EXCEPTION || netError.errorCode == ErrorCode.CLIENT_PB_PARSE_EXCEPTION) {
            str = "数据格式错误，建议您升级到最新版本后重试"
        } else {
            // Appends the retry suffix only when errorInfo lacks it. For example, "超时" becomes
            // "超时，请重试", while text already containing "请重试" is returned unchanged.
            if (!text.contains("请重试")) {
                return "$text，请重试"
            } else {
                str = netError.errorCode.errorInfo
            }
        }
        return str
    }
}
