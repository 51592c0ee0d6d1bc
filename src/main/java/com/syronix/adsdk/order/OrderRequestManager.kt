/*
 * Submits an order over the network on an IO coroutine while a main-thread task fires after 1200
 * ms as a timeout guard. The success, error and timeout paths compete, and each one checks and
 * then sets a flag in AssetPathResolver's alreadyHandledFlagMap, keyed by the submit start time. A
 * path that finds the flag already set returns without acting. Success either opens the returned
 * URL or reports failure. Errors and the timeout notify the OrderFlowCallback and show a toast.
 */
package com.syronix.adsdk.order

import android.content.Context
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.work.TaskUtils
import com.baidu.homework.common.work.Worker
import com.syronix.adsdk.constant.AdSdkTag
import com.syronix.adsdk.order.model.Submitorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import share.ToastHelper as ToastUtils
import util.SubmitReporter
import navigator.PageNavigator

/**
 * 订单提交接口交互
 */
object OrderRequestManager {
    /**
     * 提交投放订单
     */
    fun submitOrderWithTimeout(context: Context, buildInput: Submitorder.Input, quickOrderCallback: OrderFlowCallback) {
        // The start time is also the key that all three outcome paths share in
        // alreadyHandledFlagMap, so two submits started in the same millisecond would share one
        // flag.
        val curTime = System.currentTimeMillis()
        AdSdkTag.L.i(AdSdkTag.TAG, "submitOrder start curTime $curTime")
        // The timeout guard is posted before the request starts, so it is armed even if the launch
        // or post fails.
        TaskUtils.postOnMain(OvertimeCheckTask(curTime, quickOrderCallback), 1200)
        // Each call creates a new scope that nothing keeps, so the coroutine is not tied to the
        // caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Net.post(context, buildInput, SubmitSuccessListener(curTime, context, quickOrderCallback),
                    SubmitErrorListener(curTime, quickOrderCallback))
            } catch (e: Exception) {
                // Only exceptions thrown directly by Net.post land here. Failures reported through
                // SubmitErrorListener go to handleSubmitException instead.
                AdSdkTag.L.i(AdSdkTag.TAG, "submit Exception3 $e")
            }
        }
    }

    /**
     * 请求成功回调
     */
    private class SubmitSuccessListener(private val curTime: Long, private val context: Context,
                                        private val callback: OrderFlowCallback
    ) : Net.SuccessListener<Submitorder?>() {
        /**
         * The response is dropped inside processSubmitResponse if the timeout or error path has
         * already claimed this request.
         */
        override fun onResponse(response: Submitorder?) {
            processSubmitResponse(curTime, response, context, callback)
        }
    }

    /**
     * 请求失败回调
     */
    private class SubmitErrorListener(private val curTime: Long, private val callback: OrderFlowCallback) : Net.ErrorListener() {
        override fun onErrorResponse(e: NetError) {
            handleSubmitException(curTime, e, callback)
        }
    }

    /**
     * This runs once, on the main thread, after the 1200 ms delay given to postOnMain.
     */
    private class OvertimeCheckTask(private val curTime: Long, private val callback: OrderFlowCallback) : Worker() {
        override fun work() {
            AdSdkTag.L.i(AdSdkTag.TAG, "checkOvertime start " + System.currentTimeMillis())
            //已处理表示请求接口返回
            if (isRequestHandled(curTime)) {
                return
            }

            //标记当前请求已处理
            AssetPathResolver.getInstance().alreadyHandledFlagMap
                .put(curTime, true)
            // The constant 1200 is reported, matching the posted delay rather than a measured
            // elapsed time.
            handleSubmitTimeout(1200, callback)
        }
    }

    private fun jumpToNewReturnUrl(response: Submitorder?, context: Context, callback: OrderFlowCallback) {
        // Success is signalled before navigation. The URL is resolved from newReturnURL, which is
        // null when the response is null.
        callback.onSubmitSuccess()
        val newReturnUrl = AssetPathResolver.getInstance().getReturnUrl(response?.newReturnURL)
        AdSdkTag.L.i(AdSdkTag.TAG, "jumpToNewReturnUrl $newReturnUrl")
        PageNavigator.getInstance().open(context, newReturnUrl)
    }

    private fun onSubmitFailed(callback: OrderFlowCallback) {
        callback.onSubmitError()
        AdSdkTag.L.w(AdSdkTag.TAG, "submit Error!")
        // The same toast is shown for rejected orders and for network errors.
        ToastUtils.showToast("\u6d3b\u52a8\u5df2\u7ed3\u675f")
    }

    /**
     * 检查请求是否已处理
     */
    private fun isRequestHandled(startTime: Long): Boolean {
        // A missing key counts as unhandled, so a request stays open until some path stores true.
        return AssetPathResolver.getInstance().alreadyHandledFlagMap
            .get(startTime) ?: false
    }

    private fun processSubmitResponse(curTime: Long, response: Submitorder?, context: Context,
                                      callback: OrderFlowCallback
    ) {
        if (isRequestHandled(curTime)) {
            return
        }

        //标记当前请求已处理
        AssetPathResolver.getInstance().alreadyHandledFlagMap
            .put(curTime, true)
        AdSdkTag.L.i(AdSdkTag.TAG, "submit res: canNotBuyReasonType " + response?.canNotBuyReasonType
                + " payStatus " + response?.payStatus
                + " orderIds " + response?.orderIds)
        // A null response passes three nulls, leaving the purchase decision entirely to
        // isSubmitSuccess.
        val canPurchase = AssetPathResolver.getInstance().isSubmitSuccess(
            response?.canNotBuyReasonType, response?.payStatus, response?.orderIds)
        if (!canPurchase) {
            onSubmitFailed(callback)
            return
        }
        jumpToNewReturnUrl(response, context, callback)
    }

    private fun handleSubmitException(curTime: Long, e: NetError, callback: OrderFlowCallback) {
        if (isRequestHandled(curTime)) {
            return
        }

        //标记当前请求已处理
        AssetPathResolver.getInstance().alreadyHandledFlagMap
            .put(curTime, true)
        AdSdkTag.L.i(AdSdkTag.TAG, "submit Exception2 $e")
        onSubmitFailed(callback)
    }

    private fun handleSubmitTimeout(resTime: Long, callback: OrderFlowCallback) {
        // The timeout outcome notifies the callback, shows a toast and reports the overtime value.
        callback.onSubmitTimeout()
        AdSdkTag.L.w(AdSdkTag.TAG, "submit overtime! $resTime")
        ToastUtils.showToast("\u7f51\u7edc\u52a0\u8f7d\u5931\u8d25")
        SubmitReporter.reportOvertime(resTime)
    }
}
