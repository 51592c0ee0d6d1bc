package evtelin;

/** Gets a local preview screenshot: the file's absolute path and the requested width and height. */
public interface ScreenShotListener {
    void onScreenShot(String path, int width, int height);
}
