/*
 * Adds a PageData property that reads "offlineSelectPageData" from params as a string.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.pager.PageData

val PageData.offlineSelectPageData: String
    get() {
        return params.optString("offlineSelectPageData")
    }
