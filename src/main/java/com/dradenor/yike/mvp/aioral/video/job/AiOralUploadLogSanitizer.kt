package com.dradenor.yike.mvp.aioral.video.job

import java.io.File
import java.security.MessageDigest

/**
 * What the oral question's logs may say about uploads: no full paths, addresses or ids, only
 * short hashes of them, a file's name and the type of an error.
 */
object AiOralUploadLogSanitizer {
    /** A file as the logs show it: its name and a hash of its folder. */
    data class SanitizedFile(val display: String)

    fun file(path: String): SanitizedFile {
        val file = File(path)
        return SanitizedFile("${hash(file.parent)}/${file.name}")
    }

    /** A hash of the address without its query, which may carry a signature. */
    fun urlHash(url: String?): String = hash(url?.substringBefore('?'))

    /** The first 8 hex digits of the SHA-256 of the text; "empty" for none. */
    fun hash(text: String?): String {
        if (text.isNullOrEmpty()) return "empty"
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
        return digest.take(4).joinToString("") { "%02x".format(it) }
    }

    fun errorType(error: Throwable?): String = error?.javaClass?.simpleName ?: "none"
}
