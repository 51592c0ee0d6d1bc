/*
 * Builds a config request from the page parameters and posts it through the view model's
 * repository. RequestConfigSuccessListener handles success, and a failure sets nativeData to
 * RequestConfigErrorState.
 */
package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.SafeNumberUtils
import com.dradenor.imp.models.NativeData

/**
 * 请求 config配置数据
 */
internal suspend fun ImpViewModel.requestConfigData(
    pageVersion: String,
    pageId: Long,
    skuId: Long,
    saleChannel: Long,
    extData: String,
    flowPond: String,
    gradeId: String,
    provId: String
) {
    // The Long ids are narrowed with toInt. gradeId and pageVersion are parsed with
    // SafeNumberUtils, and an empty pageVersion is sent as 0.
    mRepo.post(
        NativeData.Input.buildInput(
            pageId.toInt(),
            skuId,
            saleChannel.toInt(),
            extData,
            flowPond,
            0,
            SafeNumberUtils.toInt(gradeId),
            provId,
            if (pageVersion.isNotEmpty()) SafeNumberUtils.toInt(pageVersion) else 0
        ), RequestConfigSuccessListener(this), object : Net.ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                error?.printStackTrace()
                // Updating through copy keeps every other state field unchanged.
                setState { copy(nativeData = RequestConfigErrorState, loading = true) }
            }
        }
    )
}
