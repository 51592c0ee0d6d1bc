/*
 * Sends an Lpcurl request through mRepo.post and passes the reply to the view model's
 * onLpcUrlSuccess or onLpcUrlError callback.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.dradenor.imp.models.Lpcurl
import com.dradenor.imp.models.SubmitOrderExtraBean

/**
 * Only the eight string ids go into the request input; submitOrderExtraBean is not sent but is
 * captured by the success listener, so it reaches onLpcUrlSuccess together with the response.
 */
suspend fun ImpViewModel.requestLpcUrl(
    taskId: String,
    channelId: String,
    uid: String,
    pvid: String,
    gradeId: String,
    skuId: String,
    actId: String,
    appletTypeId: String,
    submitOrderExtraBean: SubmitOrderExtraBean
) {

    mRepo.post(
        Lpcurl.Input.buildInput(
            taskId,
            channelId,
            uid,
            pvid,
            gradeId,
            skuId,
            actId,
            appletTypeId
        ),
        success = object : Net.SuccessListener<Lpcurl>() {
            override fun onResponse(response: Lpcurl) {
                onLpcUrlSuccess(response, submitOrderExtraBean)
            }
        },
        error = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                onLpcUrlError(e)
            }
        }
    )

}
