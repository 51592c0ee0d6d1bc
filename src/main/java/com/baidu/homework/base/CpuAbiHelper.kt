/*
 * Reports whether the current process runs as 64-bit, through android.os.Process.is64Bit(), unless
 * PatchProxy supplies the answer first. abiMap pairs short ABI names with Android ABI names, for
 * example mapping arm64 to arm64-v8a. It is private, and is64Bit() does not read it.
 */
package com.baidu.homework.base

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

    object CpuAbiHelper {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val abiMap = hashMapOf(
                "mips" to "mips",
                "mips64" to "mips64",
                "x86" to "x86",
                "x86_64" to "x86_64",
                "arm64" to "arm64-v8a"
        )

        fun is64Bit(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4988, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
            if (result.isSupported)
            {
                return result.result as Boolean
            }
            return android.os.Process.is64Bit()
        }
    }
