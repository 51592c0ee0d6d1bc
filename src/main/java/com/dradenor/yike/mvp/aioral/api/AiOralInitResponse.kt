package com.dradenor.yike.mvp.aioral.api

/** The init answer in the shape the oral page checks (see AiOralInitResponseMapper). */
data class AiOralInitResponse(
    val data: AiOralInitDataResponse?,
)

data class AiOralInitDataResponse(
    val softwarePackageList: List<AiOralInitResourcePackageResponse>,
    val resourcePackageList: List<AiOralInitResourcePackageResponse>,
    val oralData: AiOralInitOralDataResponse?,
)

data class AiOralInitOralDataResponse(
    val studentName: String?,
    val reportUrl: String?,
    val resourcePackage: AiOralInitResourcePackageResponse?,
)

data class AiOralInitResourcePackageResponse(
    val sourceType: Int,
    val pkgName: String?,
    val url: String?,
    val cdnUrlList: List<String>?,
    val digest: String?,
    val tid: String?,
    val h5AppVersion: String?,
    val size: Long?,
)
