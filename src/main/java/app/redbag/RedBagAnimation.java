/*
 * Declares the red-packet grab animation: setting ids, showing loading and result, closing,
 * clearing, destroying, and registering an open callback.
 */
package app.redbag;

import com.baidu.homework.base.ResultCallback;

/**
 * 抢红包动画接口
 */
public interface RedBagAnimation {
    void setIds(int redBagId, long bindId);

    void clear();

    void startClose();

    void destroy();

    void showResult(String levelTile, String rewardText);

    void showLoading(String liveClose);

    void setOpenCallback(ResultCallback listener);
}
