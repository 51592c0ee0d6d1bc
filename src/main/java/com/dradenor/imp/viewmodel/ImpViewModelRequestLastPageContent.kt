/*
 * Requests last-page content for a page id and version, and reports the result in lastPageStatus
 * as SUC or ERR.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.SafeNumberUtils
import com.dradenor.imp.models.LastPage

/**
 * 请求尾页内容
 */
internal suspend fun ImpViewModel.requestLastPageContent(pageVersion: String?, pageId: Long) {
    // A null or empty pageVersion is sent as 0, and any other value is parsed with
    // SafeNumberUtils.
    val input = LastPage.Input.buildInput(
        pageId.toInt(),
        if (!pageVersion.isNullOrEmpty())SafeNumberUtils.toInt(pageVersion) else 0
    )
    mRepo.post(input, object : Net.SuccessListener<LastPage>(){
        override fun onResponse(response: LastPage?) {
            // A null response leaves lastPageStatus unchanged.
            response?.let {
                setState { copy(lastPageStatus = LastPCStatus.SUC(response)) }
            }

        }
    },object : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            // Only a non-null error is recorded, and it is stored as its string form.
            error?.let {
                it.printStackTrace()
                setState { copy(lastPageStatus = LastPCStatus.ERR(it.toString())) }
            }
        }
    })
}
