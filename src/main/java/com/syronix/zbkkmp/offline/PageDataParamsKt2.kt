package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.pager.PageData

val PageData.fromFirstPage: String
    get() {
        // Raw string param; a missing key gives optString's fallback, not an exception.
        return params.optString("fromKmpOfflineCoursePage")
    }

/** 鸿蒙端传入的页面数据参数 */
val PageData.ohosPageData: String
    get() {
        return params.optString("ohosPageDataParams")
    }
