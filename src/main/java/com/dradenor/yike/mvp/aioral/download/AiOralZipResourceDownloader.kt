package com.dradenor.yike.mvp.aioral.download

import com.baidu.homework.common.utils.FileUtils
import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResourcePackage
import com.dradenor.yike.mvp.aioral.model.AiOralPreparedResources
import com.dradenor.yike.mvp.aioral.model.AiOralResourcePackage
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams
import logging.Logger2
import okhttp3.OkHttpClient
import okhttp3.Request
import util.SizeFormatter
import java.io.File

/**
 * Prepares an oral question's packages under [rootDir]: each zip is fetched from its url (then
 * its cdn urls in turn), kept only when its md5 is the package's digest, and unzipped into a
 * folder named by package and digest. A folder already unzipped for that digest is used again.
 * Runs on the calling thread; null when any package can't be prepared.
 */
class AiOralZipResourceDownloader(
    private val rootDir: File,
    private val client: OkHttpClient = OkHttpClient(),
) : AiOralResourceDownloader {

    override fun prepare(
        routeParams: AiOralRouteParams,
        questionId: String,
        packages: List<AiOralResourcePackage>,
    ): AiOralPreparedResources? {
        val prepared = packages.map { pkg ->
            val dir = prepareOne(pkg) ?: run {
                logger.e(TAG, "[DOWNLOAD] 资源准备失败 pkg=${pkg.pkgName}, questionId=$questionId")
                return null
            }
            AiOralPreparedResourcePackage(pkg.sourceType, pkg.pkgName, dir.absolutePath)
        }
        return AiOralPreparedResources(prepared)
    }

    private fun prepareOne(pkg: AiOralResourcePackage): File? {
        val unzipDir = File(rootDir, "${safe(pkg.pkgName)}/${safe(pkg.digest)}")
        val done = File(unzipDir, DONE_MARK)
        if (done.isFile) {
            return unzipDir
        }
        val zip = File(rootDir, "${safe(pkg.pkgName)}_${safe(pkg.digest)}.zip")
        val fetched = (listOf(pkg.url) + pkg.cdnUrlList).filter { it.isNotBlank() }.any { url ->
            fetch(url, zip) && FileUtils.md5(zip).equals(pkg.digest, ignoreCase = true)
        }
        if (!fetched) {
            zip.delete()
            return null
        }
        FileUtils.deleteDir(unzipDir)
        var failed = false
        SizeFormatter.unzip(zip.absolutePath, unzipDir.absolutePath, object : SizeFormatter.UnzipListener {
            override fun unZipStart() = Unit
            override fun unZipSuccess() = Unit
            override fun unZipFail(exception: Exception) {
                failed = true
            }
        })
        zip.delete()
        return if (!failed && done.createNewFile()) unzipDir else null
    }

    private fun fetch(url: String, target: File): Boolean = runCatching {
        target.parentFile?.mkdirs()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) return false
            target.outputStream().use { out -> body.byteStream().copyTo(out) }
        }
        true
    }.getOrDefault(false)

    private fun safe(name: String): String = name.replace(Regex("[^A-Za-z0-9._-]"), "_")

    companion object {
        private const val TAG = "ai口述题ui"
        private const val DONE_MARK = ".unzipped"
        private val logger = Logger2(TAG, true)
    }
}
