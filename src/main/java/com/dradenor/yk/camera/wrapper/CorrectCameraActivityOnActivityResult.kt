/*
 * Copies images picked from the gallery into numbered photo files. It then shows the first copied
 * image and starts an OCR check on it once the image has been added.
 */
package com.dradenor.yk.camera.wrapper

import android.net.Uri
import com.dradenor.yk.camera.wrapper.utils.JYPhotoUtils
import com.dradenor.yk.utils.MelneZa
import java.io.File

suspend fun CorrectCameraActivity.copyPickedImages(uriList: List<Uri>) {
    val resultFileList = ArrayList<File>()
    // Copy each picked gallery image into its own photo file; failures are skipped
    uriList.forEachIndexed { index, it ->
        try {
            val photoFile: File = JYPhotoUtils.getPhotoFile(index)
            JYPhotoUtils.copyGalleryImage(this, it, photoFile)
            resultFileList.add(photoFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (!resultFileList.isEmpty()) {
        MelneZa.i(
            "--YkCorrectCameraTag---",
            "[讲义批改]相册选择完成 图片数量：" + resultFileList.size
        )
        // Only the first successful copy is shown. If the image at index 0 failed to copy, this is
        // the file from the next success; for example, with three picks where the first fails, it
        // is index 1's file.
        var path = resultFileList[0].path
        // The callback runs ocrCheck on the path it is given, then turns off sensor event dispatch
        // in the activity's CameraViewModel.
        this.showAddPhotoWithoutAnimation(path, false) { picPath ->
            ocrCheck(picPath)
            CameraViewModel.get(this).shouldDispatchSensorEventLiveData.setValue(false)
        }
    } else {
        MelneZa.e(
            "--YkCorrectCameraTag---",
            "[讲义批改]相册选择完成 图片为空"
        )
    }
}
