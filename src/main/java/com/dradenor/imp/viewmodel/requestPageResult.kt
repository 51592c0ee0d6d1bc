/*
 * Posts a Payresult input built by the caller and stores the outcome in netPayResultStatus through
 * setState, as SUC or ERR.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.dradenor.imp.models.Payresult
import com.dradenor.imp.models.SubmitOrderExtraBean

suspend fun ImpViewModel.requestPageResult(
    input: Payresult.Input,
    submitOrderExtraBean: SubmitOrderExtraBean
) {

    mRepo.post(
        input,
        success = object : Net.SuccessListener<Payresult>() {
            override fun onResponse(response: Payresult) {
                // submitOrderExtraBean is not part of the request; it is paired with the response
                // inside SUC, so whatever reads this state gets both together.
                setState { copy(netPayResultStatus = NetPayResultStatus.SUC(response, submitOrderExtraBean)) }
            }
        },
        error = object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                setState { copy(netPayResultStatus = NetPayResultStatus.ERR(e)) }
            }
        }
    )

}
