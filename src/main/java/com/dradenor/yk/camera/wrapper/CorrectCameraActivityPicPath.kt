/*
 * Compresses an image using the activity's current rotation angle, returning null if compression
 * throws a NullPointerException.
 */
package com.dradenor.yk.camera.wrapper

import com.dradenor.yk.camera.wrapper.utils.ImageUtils

suspend fun CorrectCameraActivity.compressPicture(path: String, fromCamera: Boolean): String? {
    return try {
        ImageUtils.compressImage(path, fromCamera, rotateAngle)
    } catch (e: NullPointerException) {
        null
    }
}
