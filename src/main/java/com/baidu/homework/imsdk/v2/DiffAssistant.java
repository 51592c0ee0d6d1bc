package com.baidu.homework.imsdk.v2;

import com.baidu.homework.imsdk.ImStatistics;

/**
 * Implemented here by OrderedMessageSyncer; PushMessageHandler passes 60004 and 60005 messages to
 * processMessage.
 */
public interface DiffAssistant {

    /**
     * 开启拉去消息辅助通道
     */
    void setAssistantEnabled(boolean enabled);

    /**
     * 重置消息
     */
    void resetAssistant();

    boolean isAssistantReady();

    /**
     * update last message id.
     */
    void setPullCursor(long syncKey);

    /**
     * 新消息入队列
     *
     * @param message 带messageId的消息
     */
    void processMessage(ImStatistics message);

    /**
     * Gets last message id.
     *
     * @return the last message id
     */
    long getLastMessageId();

    /**
     * Release.
     */
    void release();

}
