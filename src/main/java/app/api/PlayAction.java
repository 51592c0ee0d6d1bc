/*
 * Lists the playback operations a caller can ask the player to perform.
 */
package app.api;

import com.meituan.robust.ChangeQuickRedirect;

public enum PlayAction {
    /**
     * 需要执行的播放操作
     */
    PLAY, PAUSE, RESUME, SEEK;

    public static ChangeQuickRedirect changeQuickRedirect;
}
