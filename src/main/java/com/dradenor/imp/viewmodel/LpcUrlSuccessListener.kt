/*
 * Success callback for the lpc-url request that stores the response, which may be null, in
 * lpcUrlStatus as SUC, paired with the SubmitOrderExtraBean supplied at construction.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.Net
import com.dradenor.imp.models.Lpcurl
import com.dradenor.imp.models.SubmitOrderExtraBean

class LpcUrlSuccessListener(
    private val viewModel: ImpViewModel,
    private val submitOrderExtraBean: SubmitOrderExtraBean
) : Net.SuccessListener<Lpcurl>() {

    override fun onResponse(response: Lpcurl?) {
        viewModel.setState {
            copy(lpcUrlStatus = LpcUrlStatus.SUC(response,submitOrderExtraBean))
        }
    }
}
