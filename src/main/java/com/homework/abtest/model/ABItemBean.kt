/*
 * Immutable data holder: four string fields plus experimentId and correctVersionId, with generated
 * equality.
 */
package com.homework.abtest.model

data class ABItemBean(
    val key: String,
    val type: String,
    val versionId: String,
    val value: String,
    val experimentId: Long,
    val correctVersionId: Long
)
