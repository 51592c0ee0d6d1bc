package com.dradenor.yike.mvp.aioral.api

import com.dradenor.yike.mvp.aioral.model.AiOralInitData
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams

/** Fetches and checks the init data of an oral question. */
interface AiOralApiAdapter {
    interface InitDataCallback {
        fun onSuccess(initData: AiOralInitData)
        fun onError(error: Throwable)
    }

    fun fetchInitData(routeParams: AiOralRouteParams, callback: InitDataCallback)
}
