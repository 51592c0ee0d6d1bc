package com.dradenor.yk.camera.wrapper.utils

import android.content.Context
import android.net.Uri
import com.baidu.homework.base.AppInitializer
import java.io.File
import java.io.IOException

/**
 * Photo files of the homework cameras, in the app's cache.
 */
object JYPhotoUtils {
    private const val DIR = "jy_photo"

    /** The photo file of the index (created empty with its folder when missing). */
    @JvmStatic
    fun getPhotoFile(index: Int): File {
        val dir = File(AppInitializer.getApplication().cacheDir, DIR)
        if (!dir.exists() && !dir.mkdirs()) throw IOException("can't create $dir")
        return File(dir, "photo_$index.jpg")
    }

    /** Copies the picked gallery image into the file. */
    @JvmStatic
    fun copyGalleryImage(context: Context, uri: Uri, outFile: File) {
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("can't open $uri")
        input.use { src -> outFile.outputStream().use { dst -> src.copyTo(dst) } }
    }
}
