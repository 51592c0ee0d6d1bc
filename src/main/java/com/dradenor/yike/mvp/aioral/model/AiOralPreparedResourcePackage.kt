package com.dradenor.yike.mvp.aioral.model

import org.json.JSONObject

/** A package downloaded and unzipped for the page. */
data class AiOralPreparedResourcePackage(
    val sourceType: Int,
    val pkgName: String,
    val unzipDir: String,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("sourceType", sourceType)
        .put("pkgName", pkgName)
        .put("unzipDir", unzipDir)
}
