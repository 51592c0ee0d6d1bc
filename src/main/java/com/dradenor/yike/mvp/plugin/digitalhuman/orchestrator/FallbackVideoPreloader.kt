package com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator

import android.content.Context
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

/**
 * Fetches the fallback video ahead of the interaction into the app's cache (one file per url), so
 * that [FallbackVideoLayer] can play it from disk; [cachedFile] names that file once complete.
 */
object FallbackVideoPreloader {
    private const val TAG = "DhFallbackPreload"
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun preload(context: Context, url: String?) {
        if (url.isNullOrBlank() || !(url.startsWith("http://") || url.startsWith("https://"))) return
        val file = fileFor(context, url)
        if (file.exists()) return
        Thread({
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) return@use
                    val part = File(file.path + ".part")
                    part.outputStream().use { out -> body.byteStream().copyTo(out) }
                    part.renameTo(file)
                }
            } catch (e: Exception) {
                DhLog.L_LOGIC.e(TAG, "[FALLBACK] preload failed: ${e.message}")
            }
        }, TAG).start()
    }

    @JvmStatic
    fun cachedFile(context: Context, url: String): File? = fileFor(context, url).takeIf { it.exists() }

    private fun fileFor(context: Context, url: String): File {
        val name = MessageDigest.getInstance("MD5").digest(url.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return File(File(context.cacheDir, "dh_fallback").apply { mkdirs() }, "$name.mp4")
    }
}
