package com.baidu.homework.imsdk;

/** Takes a batch of messages that LcsMessageReceiver accepted for an app id. */
public interface DealMessageReceiver {
    void handleMessages(ImStatistics model, int length) throws Exception;
}
