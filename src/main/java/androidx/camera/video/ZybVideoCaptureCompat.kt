/*
 * Builds a Recorder-backed VideoCapture use case and applies a target aspect ratio only when one
 * is given.
 */
package androidx.camera.video

object ZybVideoCaptureCompat {

    @JvmStatic
    fun createVideoCapture(recorder: Recorder, aspectRatio: Int?): VideoCapture<Recorder> {
        val builder = VideoCapture.Builder(recorder)
        if (aspectRatio != null) {
            builder.setTargetAspectRatio(aspectRatio)
        }
        return builder.build()
    }
}
