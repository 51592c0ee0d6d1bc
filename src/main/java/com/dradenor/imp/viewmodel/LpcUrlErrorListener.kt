/*
 * Error callback for the lpc-url request that stores the NetError, which may be null, in
 * lpcUrlStatus as ERR.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError

class LpcUrlErrorListener(
    private val viewModel: ImpViewModel
) : Net.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {
        viewModel.setState {
            copy(lpcUrlStatus = LpcUrlStatus.ERR(error))
        }
    }
}
