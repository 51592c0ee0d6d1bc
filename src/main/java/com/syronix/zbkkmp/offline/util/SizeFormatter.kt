/*
 * Turns byte counts into short text with a binary unit suffix, picking B, K, M or G by 1024
 * thresholds and rounding half up.
 */
package com.syronix.zbkkmp.offline.util

object SizeFormatter {
    fun formatBytes(sizeBytes: Long): String {
        // Zero is special-cased to the K unit, so it reads 0K, not 0B.
        if (sizeBytes == 0L) return "0K"

        val units = listOf("B", "K", "M", "G")
        val factors = listOf(1.0, 1024.0, 1024.0 * 1024, 1024.0 * 1024 * 1024)

        val unitIndex = when {
            sizeBytes < 1024 -> 0                // B
            sizeBytes < 1024 * 1024 -> 1         // K
            sizeBytes < 1024 * 1024 * 1024 -> 2  // M
            else -> 3                           // G
        }

        val value = sizeBytes.toDouble() / factors[unitIndex]
        // Rounds to one decimal, half up: 1536 bytes gives 1.5 and prints 1.5K.
        val rounded = (value * 10).toLong().let {
            if (value * 10 - it >= 0.5) it + 1 else it
        } / 10.0

        // Whole results drop the trailing .0, so 2048 bytes prints 2K.
        return if (rounded == rounded.toLong().toDouble()) {
            "${rounded.toLong()}${units[unitIndex]}"
        } else {
            "${rounded}${units[unitIndex]}"
        }
    }

    fun formatBytesTwoDecimals(sizeBytes: Long): String {
        if (sizeBytes == 0L) return "0.00K"

        val units = listOf("B", "K", "M", "G")
        val factors = listOf(1.0, 1024.0, 1024.0 * 1024, 1024.0 * 1024 * 1024)

        val unitIndex = when {
            sizeBytes < 1024 -> 0                // B
            sizeBytes < 1024 * 1024 -> 1         // K
            sizeBytes < 1024 * 1024 * 1024 -> 2  // M
            else -> 3                           // G
        }

        val value = sizeBytes.toDouble() / factors[unitIndex]
        // Two-decimal rounding, half up; the Double is printed as is, so 1536 bytes gives 1.5K,
        // not 1.50K.
        val rounded = (value * 100).toLong().let {
            if (value * 100 - it >= 0.5) it + 1 else it
        } / 100.0


        return "$rounded${units[unitIndex]}"
    }
}
