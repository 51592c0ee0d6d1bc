/*
 * Sealed choice of source: an asset key or a project id.
 */
package com.dalvenor.vh.android

sealed class PriteRiaSource {
    data class Asset(val assetVirtualmanKey: String) : PriteRiaSource()

    data class Project(val virtualmanProjectId: String) : PriteRiaSource()
}
