package com.example.chivox.wrap2nddemo

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.dradenor.yike.ai.teaching.data.ReqChivoxSignData

class SignErrorListener(
    private val callback: (ReqChivoxSignData) -> Unit
) : Net.ErrorListener() {

    /**
     * The NetError is only written to the log and never reaches the callback.
     */
    override fun onErrorResponse(e: NetError) {
        ChivoxUtil.logger.e(ChivoxUtil.tag, "reqSignature error = $e")
        // On failure the callback still gets an empty sign data object
        val data = ReqChivoxSignData()
        callback(data)
    }
}
