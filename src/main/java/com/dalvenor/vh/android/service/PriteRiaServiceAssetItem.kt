/*
 * Describes one service asset entry: its type and expiry as strings, plus optional details built
 * from three shared detail types.
 */
package com.dalvenor.vh.android.service

/**
 * Every parameter has a default, so absent strings stay empty and absent details stay null.
 */
data class PriteRiaServiceAssetItem(
    val serviceType: String = "",
    val expireDate: String = "",
    val universalAssetInfoDetail: PriteRiaUniversalAssetInfoDetail? = null,
    val universalConcurrencyInfoDetail: PriteRiaUniversalConcurrencyInfoDetail? = null,
    val universalHourInfoDetail: PriteRiaUniversalHourInfoDetail? = null,
    val broadcastHourInfoDetail: PriteRiaUniversalHourInfoDetail? = null,
    val broadcastConcurrencyInfoDetail: PriteRiaUniversalConcurrencyInfoDetail? = null,
    val imageAssetInfoDetail: PriteRiaUniversalAssetInfoDetail? = null,
    val realMan2DBroadcastConcurrencyInfoDetail: PriteRiaUniversalHourInfoDetail? = null,
    val timbreAssetInfoDetail: PriteRiaUniversalAssetInfoDetail? = null,
    val timbreHourInfoDetail: PriteRiaUniversalHourInfoDetail? = null
)
