package com.dradenor.imp.viewmodel

import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.net.NetError
import com.dradenor.base.data.repository.CommonNetRepository
import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.IUiEffect
import com.dradenor.base.ui.mvi.IUiEvent
import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.imp.models.Lpcurl
import com.dradenor.imp.models.Payresult
import com.dradenor.imp.models.SubmitOrderExtraBean
import kotlinx.coroutines.launch

/**
 * The sale pages' view model: each request event goes to the server, and its answer becomes a
 * part of the state.
 */
class ImpViewModel : BaseViewModel<ImpViewModel.ImpUiState, ImpViewModel.ImpUiEvent, ImpViewModel.ImpUiEffect>() {

    internal val mRepo = CommonNetRepository()

    data class ImpUiState(
        val loading: Boolean = false,
        val nativeData: RequestConfigState? = null,
        val lastPageStatus: LastPCStatus? = null,
        val lpcUrlStatus: LpcUrlStatus? = null,
        val pageJsonStatus: PageJsonStatus? = null,
        val netPayResultStatus: NetPayResultStatus? = null
    ) : IUiState

    sealed class ImpUiEvent : IUiEvent {
        data class RequestConfig(
            val pageVersion: String, val pageId: Long, val skuId: Long, val saleChannel: Long,
            val extData: String, val flowPond: String, val gradeId: String, val provId: String
        ) : ImpUiEvent()

        data class RequestLastPage(val pageVersion: String?, val pageId: Long) : ImpUiEvent()

        data class RequestLpcUrl(
            val taskId: String, val channelId: String, val uid: String, val pvid: String,
            val gradeId: String, val skuId: String, val actId: String, val appletTypeId: String,
            val submitOrderExtraBean: SubmitOrderExtraBean
        ) : ImpUiEvent()

        data class RequestPageJson(val extData: String, val flowPond: String, val pageIds: String) : ImpUiEvent()

        data class RequestPayResult(val input: Payresult.Input, val submitOrderExtraBean: SubmitOrderExtraBean) : ImpUiEvent()
    }

    interface ImpUiEffect : IUiEffect

    override fun providerInitState(): ImpUiState = ImpUiState()

    override fun dispatchEvent(event: ImpUiEvent) {
        viewModelScope.launch {
            when (event) {
                is ImpUiEvent.RequestConfig -> {
                    setState { copy(loading = true) }
                    requestConfigData(
                        event.pageVersion, event.pageId, event.skuId, event.saleChannel,
                        event.extData, event.flowPond, event.gradeId, event.provId
                    )
                }
                is ImpUiEvent.RequestLastPage -> requestLastPageContent(event.pageVersion, event.pageId)
                is ImpUiEvent.RequestLpcUrl -> requestLpcUrl(
                    event.taskId, event.channelId, event.uid, event.pvid, event.gradeId,
                    event.skuId, event.actId, event.appletTypeId, event.submitOrderExtraBean
                )
                is ImpUiEvent.RequestPageJson -> requestPageJson(event.extData, event.flowPond, event.pageIds)
                is ImpUiEvent.RequestPayResult -> requestPageResult(event.input, event.submitOrderExtraBean)
            }
        }
    }

    fun onLpcUrlSuccess(response: Lpcurl, submitOrderExtraBean: SubmitOrderExtraBean) {
        LpcUrlSuccessListener(this, submitOrderExtraBean).onResponse(response)
    }

    fun onLpcUrlError(error: NetError) {
        LpcUrlErrorListener(this).onErrorResponse(error)
    }

    override fun onCleared() {
        super.onCleared()
        mRepo.onCleared()
    }
}
