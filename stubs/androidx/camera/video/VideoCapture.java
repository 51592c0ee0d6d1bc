// Stand-in for androidx.camera.video.VideoCapture (CameraX, served only as an AAR; a camera device
// is not rebuilt): the video use case, bound to an output and a target aspect ratio.
package androidx.camera.video;

public final class VideoCapture<T> {

    private final T output;
    private final int targetAspectRatio;

    VideoCapture(T output, int targetAspectRatio) {
        this.output = output;
        this.targetAspectRatio = targetAspectRatio;
    }

    public static final class Builder<T> {
        /** AspectRatio.RATIO_DEFAULT. */
        private int targetAspectRatio = -1;
        private final T output;

        public Builder(T output) {
            this.output = output;
        }

        public Builder<T> setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public VideoCapture<T> build() {
            return new VideoCapture<>(output, targetAspectRatio);
        }
    }
}
