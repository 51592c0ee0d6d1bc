package com.dradenor.yk.camera.wrapper.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.File

/**
 * Picture processing of the homework cameras.
 */
object ImageUtils {
    /** Longest side of a compressed picture, px. */
    const val MAX_SIDE = 1920
    const val QUALITY = 85

    /**
     * Scales the picture down to [MAX_SIDE], turns a camera shot by rotateAngle degrees, and
     * writes it as JPEG beside the original ("_c.jpg"). Returns the new path, or null when the
     * file is no picture.
     */
    @JvmStatic
    fun compressImage(path: String, fromCamera: Boolean, rotateAngle: Int): String? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE * 2) sample *= 2
        var bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val longest = maxOf(bitmap.width, bitmap.height)
        val matrix = Matrix()
        if (longest > MAX_SIDE) {
            val scale = MAX_SIDE.toFloat() / longest
            matrix.postScale(scale, scale)
        }
        if (fromCamera && rotateAngle % 360 != 0) matrix.postRotate(rotateAngle.toFloat())
        if (!matrix.isIdentity) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        val out = File(path.substringBeforeLast('.') + "_c.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return out.path
    }
}
