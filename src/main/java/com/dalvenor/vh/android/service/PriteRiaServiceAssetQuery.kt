/*
 * Asset query parameters: a null service type, page 1 and page size 10 unless given.
 */
package com.dalvenor.vh.android.service

data class PriteRiaServiceAssetQuery(
    val serviceType: String? = null,
    val pageIndex: Int = 1,
    val pageSize: Int = 10
)
