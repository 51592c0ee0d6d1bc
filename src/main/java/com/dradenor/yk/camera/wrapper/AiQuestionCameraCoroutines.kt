/*
 * Adds suspend helpers to the camera activity: one copies a gallery image into a new photo file
 * and returns null on any exception.
 */
package com.dradenor.yk.camera.wrapper

import android.net.Uri
import com.dradenor.yk.camera.wrapper.utils.JYPhotoUtils
import java.io.File

/**
 * 将相册选中的图片复制到新建的照片文件中，失败时返回 null。
 */
suspend fun AiQuestionCameraActivity.copySelectedFile(uri: Uri): File? {
    return runCatching {
        // The modulo keeps the millisecond value within Int range.
        val name = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val outFile = JYPhotoUtils.getPhotoFile(name)
        JYPhotoUtils.copyGalleryImage(this, uri, outFile)
        outFile
    }.getOrNull()
}

/** 准备框选上传所需的文件。 */
suspend fun AiQuestionCameraActivity.uploadSelectionFile(): File? = prepareSelectionUploadFile()
