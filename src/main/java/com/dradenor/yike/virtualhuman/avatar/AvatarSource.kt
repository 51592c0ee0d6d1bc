package com.dradenor.yike.virtualhuman.avatar

/** 形象来源 */
sealed class AvatarSource {
    /** 使用资源包形象 */
    data class Asset(val assetKey: String) : AvatarSource()

    /** 使用平台项目 ID */
    data class Project(val projectId: String) : AvatarSource()
}
