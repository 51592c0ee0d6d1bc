/*
 * Wraps a list of service asset entries with a total count and remaining-time fields.
 */
package com.dalvenor.vh.android.service

data class PriteRiaServiceAssetPayload(
    val serviceAssetInfos: List<PriteRiaServiceAssetItem>,
    val total: Int,
    val hasValidRemain: Boolean = false,
    val maximumRemainMilliseconds: Long = 0L
)
