package com.dradenor.yike.mvp.aioral.api

import android.content.Context
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams
import live.netrequest.NetRequests

/**
 * Fetches an oral question's init data from the server through the app's Net, and checks it with
 * [AiOralInitResponseMapper]: a net error or an answer that fails the checks goes to onError.
 */
class AiOralNetApiAdapter(private val context: Context) : AiOralApiAdapter {
    override fun fetchInitData(routeParams: AiOralRouteParams, callback: AiOralApiAdapter.InitDataCallback) {
        val input = AiOralDependsRequest.Input.buildInput(routeParams.courseId, routeParams.lessonId, routeParams.tid)
        NetRequests.post(context, input, object : Net.SuccessListener<AiOralDependsRequest.Data>() {
            override fun onResponse(response: AiOralDependsRequest.Data?) {
                // Net has taken errNo 0 already: the data is put back into its envelope for the mapper.
                runCatching {
                    AiOralInitResponseMapper.toInitData(routeParams, AiOralDependsRequest().apply { data = response })
                }.fold({ callback.onSuccess(it) }, { callback.onError(it) })
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                callback.onError(error)
            }
        })
    }
}
