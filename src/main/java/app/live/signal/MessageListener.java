/*
 * Receives batches of signal messages and route-change notices.
 */
package app.live.signal;

import java.util.List;

/**
 * 消息监听器
 * 用于接收LCS长连接返回的消息的监听器
 */
public interface MessageListener {
    void onMessages(List<String> msgs);
    void onRouteChanged(boolean success);

}
