package com.dradenor.yike.mvp.aioral.download

import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResources
import com.dradenor.yike.mvp.aioral.model.AiOralResourcePackage
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams

/** Downloads and unzips an oral question's packages; null (or none) when they could not be prepared. */
interface AiOralResourceDownloader {
    fun prepare(
        routeParams: AiOralRouteParams,
        questionId: String,
        packages: List<AiOralResourcePackage>,
    ): AiOralPreparedResources?
}
