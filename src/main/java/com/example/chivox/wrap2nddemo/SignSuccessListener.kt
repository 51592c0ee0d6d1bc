/*
 * Logs a successful signature response at error level, then passes it unchanged to the lambda
 * given to ChivoxUtil.sign.
 */
package com.example.chivox.wrap2nddemo

import com.baidu.homework.common.net.Net
import com.dradenor.yike.ai.teaching.data.ReqChivoxSignData

class SignSuccessListener(
    private val callback: (ReqChivoxSignData) -> Unit
) : Net.SuccessListener<ReqChivoxSignData>() {

    override fun onResponse(response: ReqChivoxSignData) {
        ChivoxUtil.logger.e(ChivoxUtil.tag, "reqSignature suc = $response")
        callback(response)
    }
}
