package common;

import com.baidu.homework.common.net.NetError;

/**
 * A screen that shows data loaded from the server, and the error when loading fails: the screen
 * answers onLoadFailed, its presenter calls showError.
 */
public interface ChatDanmuPlugin {
    void onLoadFailed(NetError error);

    default void showError(NetError error) {
        onLoadFailed(error);
    }
}
