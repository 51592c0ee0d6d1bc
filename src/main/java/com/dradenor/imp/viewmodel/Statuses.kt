package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.dradenor.imp.models.LastPage
import com.dradenor.imp.models.Lpcurl
import com.dradenor.imp.models.NativeData
import com.dradenor.imp.models.PageJson
import com.dradenor.imp.models.Payresult
import com.dradenor.imp.models.SubmitOrderExtraBean

/** The sale page configuration request's outcome. */
sealed interface RequestConfigState

/** The configuration arrived. */
data class RequestConfigSuccessState(val data: NativeData?) : RequestConfigState

/** The configuration request failed. */
object RequestConfigErrorState : RequestConfigState

/** The last page request's outcome. */
sealed class LastPCStatus {
    data class SUC(val data: LastPage) : LastPCStatus()
    data class ERR(val msg: String) : LastPCStatus()
}

/** The order link request's outcome. */
sealed class LpcUrlStatus {
    data class SUC(val data: Lpcurl?, val submitOrderExtraBean: SubmitOrderExtraBean) : LpcUrlStatus()
    data class ERR(val error: NetError?) : LpcUrlStatus()
}

/** The page JSON request's outcome. */
sealed class PageJsonStatus {
    data class SUC(val data: PageJson) : PageJsonStatus()
    data class ERR(val error: NetError) : PageJsonStatus()
}

/** The pay result request's outcome. */
sealed class NetPayResultStatus {
    data class SUC(val data: Payresult, val submitOrderExtraBean: SubmitOrderExtraBean) : NetPayResultStatus()
    data class ERR(val error: NetError) : NetPayResultStatus()
}
