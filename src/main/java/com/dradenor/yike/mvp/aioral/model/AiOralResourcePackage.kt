package com.dradenor.yike.mvp.aioral.model

/** One package the oral question needs (runtime, bundle or courseware), as the init answer names it. */
data class AiOralResourcePackage(
    val sourceType: Int,
    val pkgName: String,
    val url: String,
    val cdnUrlList: List<String>,
    val digest: String,
    val tid: String?,
    val h5AppVersion: String?,
    val size: Long?,
)
