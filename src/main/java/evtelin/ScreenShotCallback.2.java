package evtelin;

public interface ScreenShotCallback {
    /**
     * PreviewScreenShotTask passes an absolute path and the requested width and height.
     */
    void onScreenShot(String path, int width, int height);
}
