package com.baidu.homework.base

import android.os.Build

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DeviceAbi {
    companion object DeviceAbiChecker {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * True when the device lists arm64-v8a among its 64-bit ABIs, even if this process runs as
         * 32-bit.
         */
        val hasArm64V8a: Boolean
            get() {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4913, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
                if (result.isSupported)
                {
                    return result.result as Boolean
                }
                // The ABI list is not sorted, so it is searched linearly
                return Build.SUPPORTED_64_BIT_ABIS.contains("arm64-v8a")
            }

        /** Java callers reach the checker as DeviceAbi.INSTANCE. */
        @JvmField
        val INSTANCE: DeviceAbiChecker = this

        /**
         * True when the device runs more than one ABI, so a multi-ABI package is the one that fits.
         */
        fun hasMultipleAbis(): Boolean = Build.SUPPORTED_ABIS.size > 1

        /**
         * The check is strictly greater than M (23), so this is true only from API 24.
         */
        val isSdkAbove23: Boolean
            get() = Build.VERSION.SDK_INT > Build.VERSION_CODES.M
    }
}
