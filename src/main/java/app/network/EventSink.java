package app.network;

import com.syronix.rlog.logger.CommonBaseEvent;

/**
 * Event 事件数据接收器
 */
public interface EventSink {
    /**
     * 接收Event数据
     */
    void onEvent(CommonBaseEvent event);
}
