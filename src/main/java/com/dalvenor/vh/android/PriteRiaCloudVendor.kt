package com.dalvenor.vh.android

/**
 * raw is the Int exchanged with the native core and matched by fromRaw, so existing values must
 * stay unchanged.
 */
enum class PriteRiaCloudVendor(val raw: Int) {
    TENCENT(0),
    BAIDU(1);

    companion object {
        // Unknown raw values fall back to TENCENT.
        @JvmStatic
        fun fromRaw(raw: Int): PriteRiaCloudVendor {
            return values().firstOrNull { it.raw == raw } ?: TENCENT
        }
    }
}
