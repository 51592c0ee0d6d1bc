/*
 * Lets a user pick a video and turns the picked result into a checked local file path.
 * startVideoPicker opens a chooser with request code 111, and handleVideoResult takes the returned
 * Intent. For content Uris, handleVideoResult copies the file into the app's directory through
 * copyVideoToCache, which uses createVideoFile and querySourceSize. It then checks the file's
 * duration with getVideoDuration and its extension. The outcome is a toast, a
 * ChooseVideoAgainActivity tip (1 for too long, 2 for wrong format) or VideoPreviewActivity, and
 * each outcome also sends a statistics event.
 */
package com.baidu.homework.utils

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.baidu.homework.action.MediaChooseVideoAction
import com.baidu.homework.activity.ChooseVideoAgainActivity
import com.baidu.homework.activity.VideoPreviewActivity
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.DirectoryManager
import com.dradenor.nlog.statistics.Statistics
import java.io.File
import java.io.IOException
import java.io.InputStream

object VideoChooseHelper {

    /**
     * 打开视频选择器
     */
    @JvmStatic
    fun startVideoPicker(activity: Activity) {
        com.dradenor.nlog.statistics.Statistics.onNlogStatEvent(NlogStatEvents.videoPickOpen())
        // The match is case-insensitive: a model containing "16s" plus a brand containing "meizu"
        // gets ACTION_GET_CONTENT, and every other device gets ACTION_PICK.
        val intent = if (Build.MODEL.contains(
                "16s",
                true
            ) && Build.BRAND.contains("meizu", true)
        ) Intent(Intent.ACTION_GET_CONTENT) else Intent(
            Intent.ACTION_PICK
        )
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
        val chooserIntent = Intent.createChooser(intent, "")
        // ChooseVideoAgainActivity.start below receives this same request code 111.
        activity.startActivityForResult(chooserIntent, 111)
    }

    /**
     * 处理视频选择结果
     */
    @JvmStatic
    fun handleVideoResult(
        activity: Activity,
        data: Intent?,
        callback: HybridWebView.ReturnCallback?
    ) {
        // If the Intent or its data is null, the !! throws a NullPointerException rather than
        // reaching the read-failed toast.
        val uri =
            data?.data!!
        val rawData = uri.scheme
        HallLogger.info("GalleryUtil", "选取视频的scheme = " + rawData + " ， uri = " + uri)
        HallLogger.error(
            "MediaChooseVideoDiag",
            "getIntentResult activity=" + activity.javaClass.simpleName
                    + " scheme=" + rawData + " uri=" + uri
        )
        // Content Uris are copied, file Uris use their path directly, and any other or null scheme
        // yields "", which takes the failure branch.
        val videoPath: String = if ("content".equals(rawData, true)) {
            HallLogger
                .info("GalleryUtil", "content scheme，直接走IO拷贝， uri = " + uri)
            HallLogger.error(
                "MediaChooseVideoDiag", "content scheme, copy to app private dir uri="
                        + uri
            )
            val p = copyVideoToCache(activity, uri)
            // File(p) is only inspected when p is non-empty, and -1 marks a missing file.
            HallLogger.error(
                "MediaChooseVideoDiag",
                "copy result path=" + p + " exists=" + (if (p.isNotEmpty()) File(p).exists() else false)
                        + " length=" + (if (p.isNotEmpty() && File(p).exists()) File(p).length() else -1L)
            )
            p
        } else if ("file".equals(rawData, true)) {
            uri.path ?: ""
        } else ""

        // An empty path here covers a failed copy, a file Uri with no path and an unsupported
        // scheme.
        if (videoPath.isEmpty()) {
            HallLogger.info(
                "GalleryUtil",
                "选取视频的videoPath为null，提示读取视频失败 uri = " + uri
            )
            HallLogger.error(
                "MediaChooseVideoDiag",
                "final videoPath empty, show read-failed toast uri=" + uri
            )
            com.dradenor.nlog.statistics.Statistics.onNlogStatEvent(
                NlogStatEvents.videoPickResult(),
                "state",
                "2",
                "err_no",
                "-1",
                "err_msg",
                "读取视频失败"
            )
            DialogUtil.showToast("视频读取失败")
        } else {
            HallLogger.info("GalleryUtil", "选取视频的videoPath = $videoPath")
            HallLogger.error(
                "MediaChooseVideoDiag",
                "final videoPath path=" + videoPath + " exists=" + File(videoPath).exists()
                        + " length=" + (if (File(videoPath).exists()) File(videoPath).length() else -1L)
            )
            // getVideoDuration returns milliseconds as a string, or "0" when the metadata can't be
            // read. An unreadable duration therefore always passes the length check below.
            val durationTime = getVideoDuration(videoPath).toLong()
            // The seconds value is scaled to milliseconds. For example, a maxDuration of 60 gives
            // 60000, so a 61000 ms video takes the timeout route.
            val maxAllowedMs = MediaChooseVideoAction.maxDuration * 1000
            HallLogger.error(
                "MediaChooseVideoDiag",
                "durationTime=$durationTime maxAllowed=$maxAllowedMs"
            )
            // The comparison is strict, so a video exactly at the limit is accepted.
            if (durationTime > maxAllowedMs) {

                HallLogger.error(
                    "MediaChooseVideoDiag", "route=timeout path=" + videoPath
                )
                // When already on the retry screen, only its tip is updated, instead of opening
                // another copy of it.
                if (activity is ChooseVideoAgainActivity) {
                    activity.updateTipView(1)
                } else {
                    ChooseVideoAgainActivity.start(
                        activity,
                        1,
                        111,
                        callback
                    )
                }
                com.dradenor.nlog.statistics.Statistics.onNlogStatEvent(
                    NlogStatEvents.videoPickResult(),
                    "state",
                    "2",
                    "err_no",
                    "-2",
                    "err_msg",
                    "视频时间超时"
                )
            } else {
                // The match is case-insensitive. Copies made by copyVideoToCache always end in
                // "_user_video.mp4", so only file-scheme paths can reach the unsupported-format
                // branch.
                if (videoPath.endsWith(".mp4", true) || videoPath.endsWith(".mov", true)) {
                    HallLogger
                        .error("MediaChooseVideoDiag", "route=preview path=$videoPath")
                    Statistics.onNlogStatEvent(NlogStatEvents.videoPickResult(), "state", "0")
                    VideoPreviewActivity.start(activity, videoPath, callback)
                    // The retry screen closes after the preview starts, so it is not left under
                    // the preview.
                    if (activity is ChooseVideoAgainActivity) {
                        activity.finish()
                    }
                } else {
                    HallLogger.error(
                        "MediaChooseVideoDiag", "route=unsupported_format path=" + videoPath
                    )
                    if (activity is ChooseVideoAgainActivity) {
                        activity.updateTipView(2)
                    } else {
                        ChooseVideoAgainActivity.start(
                            activity,
                            2,
                            111,
                            callback
                        )
                    }
                    com.dradenor.nlog.statistics.Statistics.onNlogStatEvent(
                        NlogStatEvents.videoPickResult(),
                        "state",
                        "2",
                        "err_no",
                        "-3",
                        "err_msg",
                        "视频格式不是mp4、mov"
                    )
                }
            }
        }
    }

    /**
     * 获取视频时长
     */
    @JvmStatic
    fun getVideoDuration(filePath: String): String {
        // The outer catch covers setDataSource failures and returns "0", just as a missing
        // duration does.
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(filePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
            } finally {
                // runCatching keeps a failing release from replacing the extracted result with an
                // exception.
                runCatching { retriever.release() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            HallLogger.error("GalleryUtil", "获取视频时长异常 = " + e.message)
            "0"
        }
    }

    /**
     * 将视频拷到应用的私有目录, 返回本地路径; 拷贝失败时返回空字符串。
     */
    @JvmStatic
    fun copyVideoToCache(context: Activity, selectedImage: Uri): String {
        // createVideoFile creates an empty file. It is deleted right away, and outputStream()
        // recreates it during the copy.
        val tmpVideoFile = createVideoFile("uploadVideoFile_" + System.currentTimeMillis())
        if (tmpVideoFile.exists()) {
            tmpVideoFile.delete()
        }
        // This is -1 when the provider reports no size, and in that case the size comparison after
        // the copy is skipped.
        val srcReportedSize = querySourceSize(context, selectedImage)
        HallLogger.error(
            "MediaChooseVideoDiag",
            "saveVideoFile begin tmp=" + tmpVideoFile.absolutePath
                    + " srcReportedSize=" + srcReportedSize + " uri=" + selectedImage
        )
        // The counter is declared outside the try so the catch block can log how many bytes were
        // written before the failure.
        var copied = 0L
        return try {
            val input: InputStream? =
                context.contentResolver.openInputStream(selectedImage)
            // This early return leaves no temp file behind, because it was already deleted above.
            if (input == null) {
                HallLogger.error(
                    "MediaChooseVideoDiag",
                    "saveVideoFile openInputStream returned null uri=$selectedImage"
                )
                return ""
            }
            input.use { inv ->
                val tmpStream = tmpVideoFile.outputStream()
                tmpStream.use { out ->
                    val buff = ByteArray(1024 * 64)
                    var n: Int
                    // read returns -1 at end of stream, and the loop also stops on a 0-byte read.
                    while (inv.read(buff).also { n = it } > 0) {
                        out.write(buff, 0, n)
                        copied += n.toLong()
                    }
                    // flush plus fd.sync pushes the data to disk before the file length is
                    // measured below.
                    out.flush()
                    // 把写入的内容同步到底层存储
                    out.fd.sync()
                }
            }
            val finalLength = if (tmpVideoFile.exists()) tmpVideoFile.length() else -1L
            HallLogger.error(
                "MediaChooseVideoDiag",
                ("saveVideoFile done copied=" + copied + " finalLength=" + finalLength
                        + " srcReportedSize=" + srcReportedSize
                        + " truncated=" + (srcReportedSize > 0 && finalLength != srcReportedSize))
            )
            // 副本文件明显大小与源文件不一致，判定为拷贝失败，禁止继续使用
            if (srcReportedSize > 0 && finalLength != srcReportedSize) {
                // For example, if the provider reports 5000000 bytes but the copy holds 4800000,
                // the copy is discarded and "" is returned.
                tmpVideoFile.delete()
                return ""
            }
            // An empty copy is rejected even when the source size was unknown.
            if (finalLength <= 0) {
                tmpVideoFile.delete()
                return ""
            }
            tmpVideoFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            HallLogger.error(
                "MediaChooseVideoDiag",
                "saveVideoFile copy failed copied=" + copied + " error=" + e.message
                        + " uri=" + selectedImage
            )
            // Any partially written copy is removed, so a failed copy never leaves a file behind.
            tmpVideoFile.delete()
            ""
        }
    }

    /**
     * 查询源文件在 ContentResolver 中标注的大小 (OpenableColumns.SIZE), 无法获取时返回 -1。
     * 用于 copyVideoToCache 拷贝后的大小校验。
     */
    private fun querySourceSize(context: Activity, uri: Uri): Long {
        val scheme = uri.scheme ?: ""
        // Non-content Uris have no provider row to query, so the size is reported as unknown.
        if (!"content".equals(scheme, true)) return -1L
        return try {
            // Only the SIZE column is requested, and a null cursor means the size is unknown.
            val cursor = context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?: return -1L
            cursor.use { c ->
                if (!c.moveToFirst()) return -1L
                val idx = c.getColumnIndex(OpenableColumns.SIZE)
                // A missing column or a null value both count as unknown (-1).
                if (idx < 0 || c.isNull(idx)) -1L else c.getLong(idx)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }

    /**
     * Builds a path like "uploadVideoFile_<millis>_user_video.mp4" in the IMAGE directory and
     * tries createNewFile up to twice. The File is returned even if both attempts fail.
     */
    @JvmStatic
    fun createVideoFile(fileName: String): File {
        val file =
            File(
                DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE),
                "$fileName" + "_user_video.mp4"
            )
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (ignored: IOException) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return file
    }
}
