package callback;

import android.graphics.Bitmap;

/**
 * Events from LivePlayerWrapper, which posts every one of these calls to the main thread.
 */
public interface PlayerListener {
    /**
     * 播放器状态变更
     * @param playerStatus
     */
    void onStatusChanged(LivePlayerWrapper.PlayerStatus playerStatus);
    /**
     * 播放器进度
     * @param position
     * @param duration
     */
    void onProgress(int position, int duration);
    /**
     * 播放器截屏
     * @param bitmap
     */
    void onScreenshot(Bitmap bitmap);

    /**
     * 播放器错误
     * @param msg
     */
    void onError(String msg);
}
