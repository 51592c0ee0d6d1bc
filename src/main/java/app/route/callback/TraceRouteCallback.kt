package app.route.callback

import app.route.model.TraceRouteResult

/**
 * 路由追踪回调接口
 */
interface TraceRouteCallback {

    /**
     * 追踪失败
     *
     * @param code    错误码
     * @param reason  错误信息
     */
    fun onFailed(code: Int, reason: String?)

    /**
     * 追踪完成
     *
     * @param traceRouteResult  追踪结果
     */
    fun onSuccess(traceRouteResult: TraceRouteResult?)

    /**
     * 更新追踪数据
     *
     * @param text   当前追踪数据
     */
    fun onUpdate(text: String?)
}
