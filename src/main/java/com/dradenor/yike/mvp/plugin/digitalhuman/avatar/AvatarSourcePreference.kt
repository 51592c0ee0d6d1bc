package com.dradenor.yike.mvp.plugin.digitalhuman.avatar

import com.dradenor.yike.mvp.plugin.digitalhuman.model.DigitalHumanConfig
import com.dradenor.yike.virtualhuman.avatar.AvatarSource

/** Which avatar the config asks for: its platform project first, else its asset package, else none. */
object AvatarSourcePreference {
    @JvmStatic
    fun resolve(config: DigitalHumanConfig): AvatarSource? = when {
        !config.projectId.isNullOrBlank() -> AvatarSource.Project(config.projectId)
        !config.assetKey.isNullOrBlank() -> AvatarSource.Asset(config.assetKey)
        else -> null
    }
}
