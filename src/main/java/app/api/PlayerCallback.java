/*
 * Receives the outcome of a player request: video and audio URLs on success, or an error code with
 * a message.
 */
package app.api;

import com.meituan.robust.ChangeQuickRedirect;

public interface PlayerCallback {

    void onSuccess(String videoUrl, String audioUrl);

    enum ErrorCode2 {
        ERROR_TOO_FREQUENT, ERROR_PLAYER, ERROR_TIME_OUT;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    void onFailed(ErrorCode2 errorCode, String msg);
}
