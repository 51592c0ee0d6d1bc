package com.dradenor.nlog.utils

import android.os.Build

/**
 * Tells whether the process runs with a 64-bit ABI.
 */
object CpuAbiUtils {
    fun is64Bit(): Boolean {
        return try {
            android.os.Process.is64Bit()
        } catch (t: Throwable) {
            Build.SUPPORTED_64_BIT_ABIS.isNotEmpty() && (System.getProperty("os.arch") ?: "").contains("64")
        }
    }
}
