// Stand-in for androidx.camera.video.Recorder (CameraX, served only as an AAR; a camera device is
// not rebuilt): the output that a VideoCapture records into. No camera runs on the JVM.
package androidx.camera.video;

public final class Recorder {

    Recorder() {
    }

    public static final class Builder {
        public Builder() {
        }
    }
}
