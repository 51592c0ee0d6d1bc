package com.dalvenor.vh.android.service

/** The answer of a service-asset query: a code (0 for success) and its message. */
data class PriteRiaServiceAssetResult(
    val code: Int,
    val message: String
)

/** An asset's remaining amount out of its total. */
class PriteRiaUniversalAssetInfoDetail(val total: Long = 0L, val remain: Long = 0L)

/** A concurrency quota: sessions in use out of those allowed. */
class PriteRiaUniversalConcurrencyInfoDetail(val total: Int = 0, val used: Int = 0)

/** A time quota in milliseconds: remaining out of the total. */
class PriteRiaUniversalHourInfoDetail(val totalMilliseconds: Long = 0L, val remainMilliseconds: Long = 0L)
