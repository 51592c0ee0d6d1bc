package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.Net
import com.dradenor.imp.models.NativeData

/**
 * Puts the sale page configuration into the view model's state and ends loading.
 */
class RequestConfigSuccessListener(private val viewModel: ImpViewModel) : Net.SuccessListener<NativeData>() {
    override fun onResponse(response: NativeData?) {
        viewModel.setState { copy(nativeData = RequestConfigSuccessState(response), loading = false) }
    }
}
