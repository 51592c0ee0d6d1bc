package common;

import com.baidu.homework.common.net.NetError;

/** A screen that shows data loaded from the server, and the error when loading fails. */
public interface ChatDanmuPlugin {
    void showError(NetError error);
}
