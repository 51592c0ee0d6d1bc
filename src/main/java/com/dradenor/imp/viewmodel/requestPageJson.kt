/*
 * Posts a PageJson request and records the outcome in view-model state as pageJsonStatus: SUC
 * holding the parsed response, or ERR holding the network error.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.dradenor.imp.models.PageJson
import com.dradenor.imp.router.ImpRouter

suspend fun ImpViewModel.requestPageJson(
    extdata: String,
    flowPond: String,
    pageIds: String
) {

    mRepo.post(
        PageJson.Input.buildInput(extdata, flowPond, ImpRouter.appInfo.appId, pageIds),
        success = object : Net.SuccessListener<PageJson>() {
            override fun onResponse(response: PageJson) {
                setState { copy(pageJsonStatus = PageJsonStatus.SUC(response)) }
            }
        },
        error = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                setState { copy(pageJsonStatus = PageJsonStatus.ERR(e)) }
            }
        }
    )

}
