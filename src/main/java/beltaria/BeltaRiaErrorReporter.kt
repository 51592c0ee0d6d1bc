/*
 * Sends three kinds of error statistics through StatReporter, each tied to one fixed StatEvent;
 * callers supply the values, which are tracked as alternating key and value strings.
 */
package beltaria

import app.stat.StatEvent
import app.stat.StatReporter

object BeltaRiaErrorReporter {
    //域名调度异常
    private var domainError = StatEvent("域名调度异常", "ZHD_ERROR")//type：type、url、errorCode

    private var requestError =
        StatEvent("请求异常", "ZHD_BUSINESS_REQUEST_ERROR")//url、errorCode

    private var nonCompliantError = StatEvent("命中后端不合规url", "ZHD_NONCOMPLIANT")//url

    fun reportType(type: Int) {
        StatReporter.track(domainError, "type", type.toString())
    }

    /**
     * Tracks the same event as reportType, adding the host under the url key and the error code as
     * text.
     */
    fun reportTypeWithCode(type: Int, host: String, errorCode: Int) {
        StatReporter.track(domainError, "type", type.toString(), "url", host, "errorCode", errorCode.toString())
    }

    fun reportRequestError(url: String, errorCode: String) {
        StatReporter.track(requestError, "url", url, "errorCode", errorCode)
    }

    fun reportNonCompliantUrl(url: String) {
        StatReporter.track(nonCompliantError, "url", url)
    }
}
