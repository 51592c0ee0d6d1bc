package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResourcePackage
import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResources

/**
 * Picks the Cocos packages out of the prepared ones, which keep the init answer's order
 * (software first, then resources, then the question's own): the runtime is the first, the
 * courseware resource the last of several, the bundle the first package between them.
 */
internal object AiOralCocosResourceSelector {
    fun selectRuntimePackage(resources: AiOralPreparedResources): AiOralPreparedResourcePackage? =
        resources.packages.firstOrNull()

    fun selectCoursewareResourcePackage(resources: AiOralPreparedResources): AiOralPreparedResourcePackage? =
        resources.packages.takeIf { it.size > 1 }?.last()

    fun selectCocosBundlePackage(
        resources: AiOralPreparedResources,
        resourcePackage: AiOralPreparedResourcePackage?,
    ): AiOralPreparedResourcePackage? {
        val runtime = selectRuntimePackage(resources)
        return resources.packages.firstOrNull { it !== runtime && it !== resourcePackage }
    }
}
