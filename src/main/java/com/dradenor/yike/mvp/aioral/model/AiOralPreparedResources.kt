package com.dradenor.yike.mvp.aioral.model

import org.json.JSONArray

/** The packages ready for the oral question page, in the order they were prepared. */
data class AiOralPreparedResources(
    val packages: List<AiOralPreparedResourcePackage>,
) {
    fun isNotEmpty(): Boolean = packages.isNotEmpty()

    /** The packages as a JSON array text, for the page and the logs. */
    fun toJson(): String = JSONArray(packages.map { it.toJson() }).toString()
}
