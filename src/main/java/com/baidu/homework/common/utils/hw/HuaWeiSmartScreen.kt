/*
 * Checks the device brand against one constant and the model against either of two; both fields
 * start from Build values but stay writable.
 */
package com.baidu.homework.common.utils.hw

import android.os.Build

object HuaWeiSmartScreen {
    private const val BRAND_NAME = "HUAWEI"

    private const val MODEL_NAME_REL = "BLM-00"

    private const val MODEL_NAME_DBG = "MLB-00"

    fun isHuaWeiSmartScreen(): Boolean {
        return BRAND_NAME == brand && (MODEL_NAME_REL == model || MODEL_NAME_DBG == model)
    }

    var brand: String = Build.BRAND

    var model: String = Build.MODEL
}
