/*
 * Carries what the next page needs once loading succeeds: the route params, the fetched init data
 * and the prepared resources. The coordinator posts it after SUCCESS.
 */
package com.dradenor.yike.mvp.aioral.download

import com.dradenor.yike.mvp.aioral.model.AiOralInitData
import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResources
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams

sealed class AiOralDownloadEvent {
    data class EnterAiOralPage(
        val routeParams: AiOralRouteParams,
        val initData: AiOralInitData,
        val preparedResources: AiOralPreparedResources
    ) : AiOralDownloadEvent()
}
